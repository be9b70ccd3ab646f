/*
 * A sectioned list whose current section header stays pinned at the top while the rows scroll
 * underneath it. It stacks three children: a list that fills the whole view, a header container
 * laid over the list's top, and a custom scrollbar track along the right edge. Every scroll of the
 * list goes to ScrollHandler, which works out which row sits under the header area and asks the
 * adapter about that row's section. From those answers it swaps the header view, pins it, or
 * pushes it up, and it also resizes and fades the scrollbar. Only then does it forward the scroll
 * to scrollListener. setAdapter must be called before the list scrolls, because the handler reads
 * adapter without a null check.
 */
package com.telmerix.activityscheduler.common.sticky_header;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telmerix.activityscheduler.R;

import app.stickyheader.HeaderListItemClickListener;
import app.stickyheader.HeaderListScrollListener;
import app.stickyheader.SectionedAdapter;

public class HeaderListView extends RelativeLayout {

    /**
     * Receives every scroll that ScrollHandler forwards, but with the row under the header area in
     * place of the first visible position; setOnScrollListener replaces it.
     */
    public AbsListView.OnScrollListener scrollListener = new HeaderListScrollListener(this);
    public SectionedAdapter adapter;
    /**
     * Built in a field initializer, which runs after the superclass constructor, so getContext()
     * already returns the context here.
     */
    public InnerListView listView = new InnerListView(this.getContext());
    public RelativeLayout headerContainer;
    public FrameLayout scrollbarTrack;

    /**
     * Each override only calls super, but it widens the protected View method to public so
     * ScrollHandler can read these values off another object.
     */
    public class InnerListView extends ListView {
        public InnerListView(Context context) {
            super(context);
        }

        @Override
        public int computeVerticalScrollExtent() {
            return super.computeVerticalScrollExtent();
        }

        @Override
        public int computeVerticalScrollOffset() {
            return super.computeVerticalScrollOffset();
        }

        @Override
        public int computeVerticalScrollRange() {
            return super.computeVerticalScrollRange();
        }
    }


    /**
     * Children are added as list, then header container, then scrollbar track; later children draw
     * on top, so the header covers the list and the track covers both.
     */
    public HeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutParams listParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        listParams.addRule(ALIGN_PARENT_TOP);
        listView.setLayoutParams(listParams);

        listView.setOnScrollListener(new ScrollHandler());
        // The list's own scrollbar is off because scrollbarTrack takes its place.
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(new HeaderListItemClickListener(this));
        this.addView(listView);

        headerContainer = new RelativeLayout(this.getContext());
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        headerParams.addRule(ALIGN_PARENT_TOP);
        headerContainer.setLayoutParams(headerParams);
        // Gravity BOTTOM keeps the header's lower edge against the bottom of the container while
        // onScroll shrinks or grows the container's height.
        headerContainer.setGravity(Gravity.BOTTOM);
        this.addView(headerContainer);

        // set scrollbar attributes
        Drawable scrollbarDrawable = this.getResources().getDrawable(
                R.drawable.scrollbar_handle_holo_light);

        scrollbarTrack = new FrameLayout(this.getContext());
        // Stays hidden until onScroll finds that the content is taller than the view.
        scrollbarTrack.setVisibility(View.INVISIBLE);
        LayoutParams scrollbarParams = new LayoutParams(scrollbarDrawable.getIntrinsicWidth(), LayoutParams.MATCH_PARENT);
        scrollbarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Convert the dps to pixels
        int scrollbarMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                2,
                this.getContext().getResources().getDisplayMetrics());
        // The 2dp margin is converted to pixels for the current screen density.
        scrollbarParams.rightMargin = scrollbarMargin;
        scrollbarTrack.setLayoutParams(scrollbarParams);

        ImageView scrollbar = new ImageView(context);
        LayoutParams scrollbarHandleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        scrollbar.setLayoutParams(scrollbarHandleParams);
        scrollbar.setImageDrawable(scrollbarDrawable);
        // FIT_XY stretches the handle over whatever space the track's padding leaves, so onScroll
        // sizes the handle only by changing that padding.
        scrollbar.setScaleType(ImageView.ScaleType.FIT_XY);
        scrollbarTrack.addView(scrollbar);

        this.addView(scrollbarTrack);
    }

    /**
     * Changes only the listener that the handler forwards to; the list itself keeps ScrollHandler
     * as its scroll listener.
     */
    @SuppressWarnings("deprecation")
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        scrollListener = l;
    }

    public void setAdapter(SectionedAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public android.widget.ListView getListView() {
        return listView;
    }

    public class ScrollHandler implements AbsListView.OnScrollListener {
        /**
         * Holds the last trueVisibleItem position, not a section index; starting at -1 makes the
         * first scroll that has items count as a change.
         */
        public int currentSection = -1;
        /**
         * Positive after moving down the list, negative after moving up; its size is the number of
         * positions jumped, and it also scales the pinning math.
         */
        public int scrollDirection = 0;
        public int sectionIndex = 0;
        public boolean pinning = false;
        public int headerHeight;
        public View currentHeader;
        public View nextHeader;
        public int nextHeaderHeight;
        public boolean headerReady = false;
        /**
         * Section whose header is currently in the container, or -1 while a pin is in progress.
         */
        public int shownSection = -1;
        /**
         * Fades the scrollbar track from opaque to transparent; onScroll restarts it on each
         * scroll.
         */
        public AlphaAnimation fadeAnimation = new AlphaAnimation(1, 0);
        public boolean pushingUp = false;

        /**
         * Updates header view with newHeaderView
         *
         * @param section the section to update to
         */
        public final void updateHeaderView(int section) {

            // Only child 0 is removed, so the container holds at most the one header that this
            // method adds.
            if (headerContainer.getChildAt(0) != null) {
                headerContainer.removeViewAt(0);
            }

            // The header is measured at exactly the container's width with no height limit, and
            // the container takes that height; for example, a header measuring 60px tall makes the
            // container 60px tall.
            if (adapter.hasHeader(section)) {
                View content = adapter.getSectionHeaderView(section, null,
                        null);
                content.setLayoutParams(new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
                int widthSpec = MeasureSpec.makeMeasureSpec(
                        headerContainer.getWidth(), MeasureSpec.EXACTLY);
                int heightSpec = MeasureSpec.makeMeasureSpec(0,
                        MeasureSpec.UNSPECIFIED);
                content.measure(widthSpec, heightSpec);

                headerContainer.getLayoutParams().height = content
                        .getMeasuredHeight();

                content.scrollTo(0, 0);
                headerContainer.scrollTo(0, 0);
                headerContainer.addView(content, 0);

            } else {
                // A section without a header collapses the container to zero height instead of
                // removing it.
                headerContainer.getLayoutParams().height = 0;
                headerContainer.scrollTo(0, 0);
            }

            // Moves the track back to the last child position so it keeps drawing above the
            // header.
            scrollbarTrack.bringToFront();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            // first visible item without the list's header views
            int firstItem = firstVisibleItem - listView.getHeaderViewsCount();
            // A negative value means the list's own header views are still showing; the overlay is
            // cleared and the method returns before the forwarded listener is called.
            if (firstItem < 0) {
                headerContainer.removeAllViews();
                return;
            }

            // sometimes we get this callback before the Views are ready
            if ((headerContainer != null) && (listView != null)
                    && (scrollbarTrack != null)) {

                // update scrollbar
                int offset = listView.computeVerticalScrollOffset();
                int range = listView.computeVerticalScrollRange();
                int extent = listView.computeVerticalScrollExtent();

                // The track is shown only when the content is longer than the visible part.
                if (extent >= range) {
                    scrollbarTrack.setVisibility(View.INVISIBLE);
                } else {
                    scrollbarTrack.setVisibility(View.VISIBLE);
                }

                // The handle runs from top to bottom of the list height in proportion to offset
                // and extent; for example, a height of 1000, range 4000, offset 1000 and extent
                // 1000 give a top padding of 250 and a bottom padding of 500.
                if (extent < range) {
                    int top = range == 0 ? listView.getHeight() : (listView
                            .getHeight() * offset / range);
                    int bottom = range == 0 ? 0 : (listView.getHeight()
                            - ((offset + extent) * listView.getHeight() / range));
                    scrollbarTrack.setPadding(0, top, 0, bottom);

                    // Each scroll resets the fade, so the handle stays fully visible for one
                    // second, then fades out over two seconds and stays transparent.
                    fadeAnimation.reset();
                    fadeAnimation.setFillBefore(true);
                    fadeAnimation.setFillAfter(true);
                    fadeAnimation.setStartOffset(1000);
                    fadeAnimation.setDuration(2000);
                    scrollbarTrack.clearAnimation();

                    scrollbarTrack.startAnimation(fadeAnimation);
                }
            }

            // if listview scrolled to top, set selected section to top
            if (totalItemCount > 0 && firstItem == 0) {
                // At the very top of the list, section 0's header is loaded regardless of the
                // earlier state.
                updateHeaderView(0);
            }

            int trueVisibleItem = 0;
            if (visibleItemCount == 0) {
                // first section header is not visible at the moment
                trueVisibleItem = -1;
            } else {
                // Starting at the first child's top, child heights are added until the running
                // total reaches the header container's height; for example, a top of -20, rows
                // 50px tall and a 60px header stop after two children.
                int height = listView.getChildAt(0).getTop();
                int count = 0;
                while (count < visibleItemCount
                        && height < headerContainer.getHeight()) {
                    // find out how many views were skipped through adding their
                    // height
                    height += listView.getChildAt(count).getHeight();
                    count++;
                }
                // In that example the result is firstItem + 1, the row lying under the header's
                // bottom edge, and it never drops below firstItem.
                trueVisibleItem = Math.max(firstItem, count
                        + firstItem - 1);
            }

            if (totalItemCount > 0) {
                // are we changing to a new section?
                if (currentSection != trueVisibleItem) {
                    // All section decisions below run only when the row under the header has
                    // changed since the last callback.
                    scrollDirection = trueVisibleItem - currentSection;

                    sectionIndex = adapter
                            .getSectionIndex(trueVisibleItem);

                    boolean trueHasHeader = adapter
                            .isHeaderPosition(trueVisibleItem);

                    boolean hasPreviousHeader = adapter
                            .hasHeader(sectionIndex - 1);

                    boolean hasNextHeader = adapter
                            .hasHeader(sectionIndex + 1);

                    boolean hasHeader = adapter
                            .hasHeader(sectionIndex);

                    // lastItem is true when the row is the final item of its section;
                    // trueFirstItem is true when the row is the section's first item.
                    boolean lastItem = adapter
                            .getSectionItemPosition(trueVisibleItem) == adapter
                            .getSectionItemCount(sectionIndex) - 1;

                    boolean trueFirstItem = adapter
                            .getSectionItemPosition(trueVisibleItem) == 0;

                    // we should pin the section header to the top
                    boolean pinToTop = trueFirstItem && !hasHeader
                            && hasPreviousHeader
                            && trueVisibleItem != firstItem;

                    // we should push up the header view with the push animation
                    boolean pushUp = lastItem && hasHeader
                            && !hasNextHeader
                            && trueVisibleItem == firstItem
                            && Math.abs(listView.getChildAt(0).getTop()) >= listView
                            .getChildAt(0).getHeight() / 2;
                    // pushingUp is cleared only on a row change, so once set it stays active while
                    // scrolling within the same row.
                    pushingUp = false;

                    // set the view to change id if we have moved to a new
                    // section, but make sure that we have scrolled before
                    // actually changing the id
                    if (trueHasHeader && !hasPreviousHeader
                            && firstItem >= 0) {

                        // When scrolling up, the previous section's header is shown instead of the
                        // current one.
                        int section = scrollDirection < 0 ? sectionIndex - 1
                                : sectionIndex;
                        pinning = false;
                        updateHeaderView(section);
                        headerContainer.requestLayout();
                        shownSection = section;

                    } else if (trueHasHeader && firstItem > 0
                            || pinToTop) {

                        // pin the next header to the top
                        pinning = true;
                        // Clearing headerReady makes the pinning block below measure the outgoing
                        // and incoming header heights again.
                        headerReady = false;
                        shownSection = -1;

                    } else if (pushUp) {

                        // just push the view up but don't update the id yet
                        // (it might be false)
                        pushingUp = true;

                    } else if (shownSection != sectionIndex) {

                        pinning = false;
                        updateHeaderView(sectionIndex);
                        headerContainer.requestLayout();
                        shownSection = sectionIndex;
                    }

                    // remember the view id for the next time
                    currentSection = trueVisibleItem;
                }
            }

            // if a view has been pinned to the top, make the view reflect this
            if (pinning) {

                // calculate the y position of the next header if it's present
                int next = trueVisibleItem >= firstItem ? listView
                        .getChildAt(trueVisibleItem - firstItem).getTop()
                        : 0;

                // try to find whether we have appeared at the next (but could
                // be false) header
                if (!headerReady) {
                    // next holds the top of the row under the header area; when scrolling down,
                    // that row's height is used as the incoming header height.
                    if (scrollDirection > 0) {
                        nextHeaderHeight = trueVisibleItem >= firstItem ? listView
                                .getChildAt(trueVisibleItem - firstItem)
                                .getMeasuredHeight()
                                : 0;
                    }
                    currentHeader = headerContainer.getChildAt(0);
                    headerHeight = currentHeader != null ? currentHeader
                            .getMeasuredHeight() : headerContainer
                            .getHeight();

                    // make sure we have two views to animate from and to
                    if (scrollDirection < 0) {
                        // When scrolling up, the previous section's header is loaded into the
                        // container and the container is scrolled by the old header's height, so
                        // the animation runs from one view to the other.
                        if (shownSection != sectionIndex - 1) {
                            updateHeaderView(Math.max(0, sectionIndex - 1));
                            nextHeader = headerContainer.getChildAt(0);
                        }

                        nextHeaderHeight = headerContainer.getChildCount() > 0 ? headerContainer
                                .getChildAt(0).getMeasuredHeight() : 0;

                        headerContainer.scrollTo(0, headerHeight);
                    }
                    // Without a current header and two positive heights, the animation is skipped
                    // and ypos stays 0.
                    headerReady = currentHeader != null && headerHeight > 0
                            && nextHeaderHeight > 0;
                }

                // if the position changes, we must alter also the header
                // scrolling, but only if we are pinning a real view

                int ypos = 0;
                if (headerReady) {
                    // ypos blends the two heights according to how far next has moved; for
                    // example, heights of 60 and 40, a direction of 1 and next = -30 give 30 * 20
                    // / 60 + 40 = 50.
                    int diff = (headerHeight - nextHeaderHeight)
                            * scrollDirection;
                    ypos = (Math.abs(next) * diff)
                            / (scrollDirection < 0 ? nextHeaderHeight
                            : headerHeight)
                            + (scrollDirection > 0 ? nextHeaderHeight
                            : headerHeight);
                }

                // The container is scrolled only when next lies above ypos; in that example
                // -Math.min(0, -80) scrolls it 80px up, while next = 100 leaves it unscrolled.
                int yScroll = -Math.min(0, next - ypos);

                // scroll the container view with a custom y position
                headerContainer.scrollTo(0, yScroll);

                if (headerReady) {
                    // change the height of the container
                    if (ypos != headerContainer.getLayoutParams().height) {
                        // change the height of a view only if it has changed

                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) (scrollDirection < 0 ? nextHeader
                                : currentHeader).getLayoutParams();
                        params.topMargin = (ypos - params.height);

                        // The container's height is set to ypos, with a layout request, only when
                        // the value has changed.
                        headerContainer.getLayoutParams().height = ypos;
                        headerContainer.requestLayout();

                    }
                }
            }

            // push the header view above the visible view when needed
            if (pushingUp) {
                if (shownSection != sectionIndex) {
                    updateHeaderView(sectionIndex);
                    // Stores sectionIndex + 1 rather than sectionIndex, so the last branch of the
                    // section choice can load the header again later.
                    shownSection = sectionIndex + 1;
                }

                View v = headerContainer;

                int top = v.getLayoutParams().height;
                int height = listView.getChildAt(0).getHeight();
                // Scrolls the header up so that its bottom lines up with the first row's bottom;
                // for example, a 60px container and a first row with top -40 and height 70 give a
                // scroll of 60 - 30 = 30.
                int yScroll = top
                        - (listView.getChildAt(0).getTop() + height);

                // adjust the scroll of the view according to the top value
                // (positive)
                // = scroll upwards
                v.scrollTo(0, yScroll);
            }

            // call the supplied scroll listener
            scrollListener.onScroll(view, trueVisibleItem, visibleItemCount,
                    totalItemCount);
        }

        /**
         * Scroll state changes are ignored and are not forwarded to scrollListener.
         */
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }
    }
}
