/*
 * Fills an event card from a CalendarEvent: title, status, time, location, category, notes,
 * opponent details and four badge icons that show only when their value is present. setEvent
 * stores the event, sets dirty bit 1 and asks for a rebind, while invalidateAll sets bit 2.
 * executeBindings reads every event field in one pass, derives the empty flags and the display
 * title, then writes text and visibility to the thirteen cached views. No observables are
 * registered, so onFieldChange always returns false and the card changes only through setEvent or
 * invalidateAll.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.card.MaterialCardView;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.newpv.model.CalendarEvent;

public class CalendarEventBinding4 extends CalendarEventBinding3 {
   /**
    * -1 marks everything pending until the invalidateAll at the end of the constructor sets it to
    * 2.
    */
   public long mDirtyFlags = -1L;

   public CalendarEventBinding4(DataBindingComponent bindingComponent, View root) {
      // the views are mapped once and handed on to the constructor below
      this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, null));
   }

   private CalendarEventBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Each cast pairs a bindings slot with the matching superclass parameter; slot 0 is the card
      // root, tagged separately below.
      super(bindingComponent, root, 0, (TextView)bindings[8], (ImageView)bindings[13], (ImageView)bindings[12], (TextView)bindings[4], (TextView)bindings[6], (TextView)bindings[9], (TextView)bindings[5], (TextView)bindings[7], (ImageView)bindings[10], (TextView)bindings[3], (View)bindings[1], (TextView)bindings[2], (ImageView)bindings[11]);
      this.externalInfoText.setTag(null);
      this.fourthBadgeIcon.setTag(null);
      this.thirdBadgeIcon.setTag(null);
      this.titleView.setTag(null);
      this.detailText.setTag(null);
      this.externalDetailText.setTag(null);
      this.subtitleText.setTag(null);
      this.noteText.setTag(null);
      this.firstBadgeIcon.setTag(null);
      this.statusView.setTag(null);
      this.categoryIndicator.setTag(null);
      this.categoryText.setTag(null);
      this.secondBadgeIcon.setTag(null);
      ((MaterialCardView)bindings[0]).setTag(null);
      root.setTag(R.id.dataBinding, this);
      invalidateAll();
   }

   @Override
   public void executeBindings() {
      long dirtyFlags;
      synchronized (this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }
      // 3 is bits 1 and 2; with neither set nothing has changed and the views are left as they
      // are.
      if ((dirtyFlags & 3L) == 0L) {
         return;
      }
      CalendarEvent event = this.mEvent;
      String fourthBadge = null;
      String externalDetail = null;
      String detail = null;
      String category = null;
      String secondBadge = null;
      String note = null;
      String externalInfo = null;
      String header = null;
      String subtitle = null;
      String firstBadge = null;
      String audience = null;
      String thirdBadge = null;
      // With a null event every string stays null, so all texts are cleared, every view that
      // depends on an empty check is hidden and the category indicator stays visible.
      if (event != null) {
         fourthBadge = event.getAttachmentUrl();
         externalDetail = event.getHomeAway();
         detail = event.getLocation();
         category = event.getEventType();
         secondBadge = event.getLiveVideo();
         note = event.getNotes();
         externalInfo = event.getOpponent();
         header = event.getStatus();
         subtitle = event.getEventTime();
         firstBadge = event.getTicketUrl();
         audience = event.getType();
         thirdBadge = event.getLiveAudio();
      }
      // The match ignores case, so "SchoolOnly" also counts; a school-only event hides the
      // opponent and home-or-away texts and gets no suffix on its title.
      boolean schoolOnly = audience != null && audience.equalsIgnoreCase("schoolonly");
      String title = event != null ? event.getEventName() : null;
      String displayTitle;
      if (schoolOnly) {
         displayTitle = title;
      } else {
         String suffix = event != null ? event.getEventType() : null;
         // a missing suffix may also arrive as the text "null"
         boolean hideSuffix = suffix == null || suffix.isEmpty() || suffix.equals("null");
         // Example: title " Game " with type "Home" gives "Game Home", while type "null" gives
         // "Game " with a trailing space, because the format always keeps the separator.
         displayTitle = title != null ? String.format("%s %s", title.trim(), hideSuffix ? "" : suffix) : null;
      }
      boolean fourthBadgeEmpty = fourthBadge == null || fourthBadge.isEmpty();
      boolean externalDetailEmpty = externalDetail == null || externalDetail.isEmpty();
      boolean secondBadgeEmpty = secondBadge == null || secondBadge.isEmpty();
      boolean noteEmpty = note == null || note.isEmpty();
      boolean externalInfoEmpty = externalInfo == null || externalInfo.isEmpty();
      boolean firstBadgeEmpty = firstBadge == null || firstBadge.isEmpty();
      boolean thirdBadgeEmpty = thirdBadge == null || thirdBadge.isEmpty();
      // only an empty category hides the indicator, a missing one keeps it visible
      boolean categoryEmpty = category != null && category.isEmpty();

      // An empty opponent is written as "" instead of null, and the same test hides the view on
      // the next line.
      TextViewBindingAdapter.setText(this.externalInfoText, externalInfoEmpty ? "" : externalInfo);
      this.externalInfoText.setVisibility(externalInfoEmpty || schoolOnly ? View.GONE : View.VISIBLE);
      this.fourthBadgeIcon.setVisibility(fourthBadgeEmpty ? View.GONE : View.VISIBLE);
      this.thirdBadgeIcon.setVisibility(thirdBadgeEmpty ? View.GONE : View.VISIBLE);
      TextViewBindingAdapter.setText(this.titleView, displayTitle);
      // Location, time, notes and status are written as they come, null included, which shows as
      // blank text.
      TextViewBindingAdapter.setText(this.detailText, detail);
      TextViewBindingAdapter.setText(this.externalDetailText, externalDetailEmpty ? "" : externalDetail);
      this.externalDetailText.setVisibility(externalDetailEmpty || schoolOnly ? View.GONE : View.VISIBLE);
      TextViewBindingAdapter.setText(this.subtitleText, subtitle);
      TextViewBindingAdapter.setText(this.noteText, note);
      this.noteText.setVisibility(noteEmpty ? View.GONE : View.VISIBLE);
      this.firstBadgeIcon.setVisibility(firstBadgeEmpty ? View.GONE : View.VISIBLE);
      TextViewBindingAdapter.setText(this.statusView, header);
      // INVISIBLE keeps the indicator's space in the layout, unlike the GONE used for the badges
      // and texts.
      this.categoryIndicator.setVisibility(categoryEmpty ? View.INVISIBLE : View.VISIBLE);
      TextViewBindingAdapter.setText(this.categoryText, category);
      this.secondBadgeIcon.setVisibility(secondBadgeEmpty ? View.GONE : View.VISIBLE);
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized (this) {
         boolean pending;
         if (this.mDirtyFlags != 0L) {
            pending = true;
         } else {
            pending = false;
         }

         return pending;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized (this) {
         this.mDirtyFlags = 2L;
      }
      this.requestRebind();
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // Always false: no observable fields were registered, so there is nothing to react to.
      return false;
   }

   @Override
   public void setEvent(CalendarEvent event) {
      this.mEvent = event;
      synchronized (this) {
         this.mDirtyFlags |= 1L;
      }

      // 26 matches the only id setVariable accepts, the event.
      this.notifyPropertyChanged(26);
      this.requestRebind();
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      boolean variableSet = true;
      if (26 == variableId) {
         setEvent((CalendarEvent) variable);
      }
      else {
         variableSet = false;
      }
      return variableSet;
   }
}
