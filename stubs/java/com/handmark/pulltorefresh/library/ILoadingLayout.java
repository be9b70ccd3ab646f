// Stand-in for the Handmark pull-to-refresh library's ILoadingLayout (not the library): the texts
// shown while the list is pulled (the pull label before the release point, the release label after).
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    void setPullLabel(CharSequence pullLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
