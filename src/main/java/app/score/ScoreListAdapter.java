/*
 * Feeds a list view that mixes score rows with ad rows: each ad factory builds its own view, and
 * score rows are bound from MobGameObj data through a view holder kept in the row's tag.
 * Consecutive score rows sharing an event id form a group. The first row of a group shows the date
 * and a share button, and later rows hide them and take on the group's own score. The share button
 * renders the group's scores to a JPEG in the app's external files and offers it, with share text,
 * through a chooser. The host is cast to ScoreFragment, whose preferences, settings and drawing
 * helpers are read while binding and sharing.
 */
package app.score;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.content.FileProvider;

import app.ads.AppInstallAdViewFactory;
import app.ads.ContentAdViewFactory;
import app.ads.ExpressAdViewFactory;
import app.ads.UnifiedAdViewFactory;
import app.schedule2.ScoreFragment;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.ws_api.obj.MobGameObj;

import text.util.ScoreFormatter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class ScoreListAdapter extends BaseAdapter {

    /**
     * When true, score rows hide the record and conference toggles and the rating status area, so
     * no editable control is shown.
     */
    public boolean readOnly;
    public Context context;
    /**
     * Holds one more than the highlighted row index on tablets; the default of -1 matches no row,
     * because no position equals -2.
     */
    public int selectedPosition = -1;

    public ScoreItemListener host;
    /**
     * Holds MobGameObj score rows and ad factory objects in display order; the view type and
     * binding of each row follow from its runtime class.
     */
    public ArrayList<Object> items = new ArrayList<>();

    public ScoreListAdapter(Context ctx, ScoreItemListener host, boolean readonly) {
        this.context = ctx;
        this.host = host;
        this.readOnly = readonly;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay at least one above the largest value getItemViewType returns, which is 4, for
        // the list view's recycling by type.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // Ad factories get types 1 to 4; any other object, including score rows and null, falls
        // back to type 0.
        Object item = items.get(position);
        if (item instanceof ContentAdViewFactory) return 1;
        else if (item instanceof AppInstallAdViewFactory) return 2;
        else if (item instanceof ExpressAdViewFactory) return 3;
        else if (item instanceof UnifiedAdViewFactory) return 4;
        return 0;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Object item = items.get(position);
        // A null item skips the ad dispatch and goes down the score-row path.
        if(item != null) {
            int type = getItemViewType(position);
            // Ad rows are built entirely by their factory, which receives the recycled view of the
            // same type.
            if (type == 1) return ((ContentAdViewFactory) item).getView(convertView, parent);
            else if (type == 2) return ((AppInstallAdViewFactory) item).getView(convertView, parent);
            else if (type == 3) return ((ExpressAdViewFactory) item).getView(convertView, parent);
            else if (type == 4) return ((UnifiedAdViewFactory) item).getView(convertView, parent);
        }

        ScoreItemViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Only a fresh row inflates and looks up its children; recycled type-0 rows reuse the
            // holder from their tag, so every visible property set below has to be set again on
            // each bind.
            convertView = inflater.inflate(R.layout.fragment_score_item, parent, false);
            holder = new ScoreItemViewHolder();

            holder.scoreUsWrapper = (RelativeLayout)convertView.findViewById(R.id.manage_score_list_item_score_us_wrapper);
            holder.scoreUsNullWrapper = (RelativeLayout)convertView.findViewById(R.id.manage_score_list_item_score_us_wrapper_null);
            holder.scoreThemWrapper = (RelativeLayout)convertView.findViewById(R.id.manage_score_list_item_score_them_wrapper);
            holder.eventDate = (TextView) convertView.findViewById(R.id.manage_score_list_item_event_date);

            holder.ratingStatusWrapper = (RelativeLayout) convertView.findViewById(R.id.official_rating_status_wrapper);
            holder.opponentName = (TextView) convertView.findViewById(R.id.manage_score_list_item_opponent_name);
            holder.scoreUs = (TextView) convertView.findViewById(R.id.manage_score_list_item_score_us);
            holder.scoreThem = (TextView) convertView.findViewById(R.id.manage_score_list_item_score_them);
            holder.averageRating = (TextView) convertView.findViewById(R.id.average_rating_text);
            holder.towardRecordsToggle = (ToggleButton) convertView.findViewById(R.id.manage_score_list_toggle_toward_records);
            holder.confStandingToggle = (ToggleButton) convertView.findViewById(R.id.manage_score_list_toggle_conf_standing);

            holder.ratingStatusToggle = (ToggleButton) convertView.findViewById(R.id.toggle_official_rating_status);
            holder.pointsToggle = (ToggleButton) convertView.findViewById(R.id.manage_score_list_toggle_points);
            holder.shareButton = (ImageButton) convertView.findViewById(R.id.share_score);
            convertView.setTag(holder);
        } else {
            holder = (ScoreItemViewHolder)convertView.getTag();
        }

        // Type-0 rows are cast to MobGameObj, so any non-ad object in items has to be one.
        final MobGameObj curScore = (MobGameObj) this.items.get(position);

        holder.eventDate.setText(curScore.eventDate);
        holder.eventDate.setVisibility(View.VISIBLE);

        if(readOnly)
        {
            holder.towardRecordsToggle.setVisibility(View.GONE);
            holder.confStandingToggle.setVisibility(View.GONE);
            // INVISIBLE keeps the rating area's space in the layout, unlike the toggles set to
            // GONE.
            holder.ratingStatusWrapper.setVisibility(View.INVISIBLE);
        }
        else{
            // A record or standing flag counts as on only when its value is exactly "1".
            holder.towardRecordsToggle.setChecked(curScore.towardRecords.equals("1") ? true : false);
            holder.confStandingToggle.setChecked(curScore.confStanding.equals("1") ? true : false);

            holder.towardRecordsToggle.setVisibility(View.VISIBLE);
            holder.confStandingToggle.setVisibility(View.VISIBLE);

            holder.ratingStatusToggle.setVisibility(View.VISIBLE);
            holder.averageRating.setVisibility(View.GONE);
            holder.ratingStatusWrapper.setVisibility(View.VISIBLE);

            String status = "";
            // The status comes from the coach field or the admin field, depending on the user
            // preference, and the switch below maps it to the toggle's label and checked state.
            if(((ScoreFragment)host).userPrefs.showsCoachRatingStatus())
                status = curScore.officialRatingStatusForCoach;
            else
                status = curScore.officialRatingStatusForAdmin;

            switch (status)
            {
                case "uncompleted":
                    holder.ratingStatusToggle.setTextOff(this.context.getString(R.string.incomplete));

                    // An uncompleted status still reads as need approval when any coach rating is
                    // marked "need approval"; the loop stops at the first such entry.
                    for(MobGameObj.OfficialRatingCoachData officialRating : curScore.officialRatingCoachData)
                    {
                        if(officialRating.status.equals("need approval"))
                        {
                            holder.ratingStatusToggle.setTextOff(this.context.getString(R.string.need_approval));
                            break;
                        }
                    }

                    holder.ratingStatusToggle.setActivated(true);
                    holder.ratingStatusToggle.setChecked(false);
                    break;
                // Only the completed case, and the pending-approval case when preferred, reveal
                // the average rating that the branch above hid.
                case "completed":
                    holder.ratingStatusToggle.setActivated(true);
                    holder.ratingStatusToggle.setChecked(true);
                    holder.averageRating.setText(String.valueOf(curScore.officialRatingAverage));
                    holder.averageRating.setVisibility(View.VISIBLE);
                    break;
                case "need rating":
                    holder.ratingStatusToggle.setTextOff(this.context.getString(R.string.need_rating));
                    holder.ratingStatusToggle.setActivated(true);
                    holder.ratingStatusToggle.setChecked(false);
                    break;
                case "need approval":
                    // Pending approval either shows the rating as if completed, or shows an
                    // unchecked need-approval label, according to the user preference.
                    if(((ScoreFragment)host).userPrefs.showsRatingWhenPendingApproval()) {
                        holder.ratingStatusToggle.setActivated(true);
                        holder.ratingStatusToggle.setChecked(true);
                        holder.averageRating.setText(String.valueOf(curScore.officialRatingAverage));
                        holder.averageRating.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        holder.ratingStatusToggle.setTextOff(this.context.getString(R.string.need_approval));
                        holder.ratingStatusToggle.setActivated(true);
                        holder.ratingStatusToggle.setChecked(false);
                    }
                    break;
                default:
                    // Any other status, an empty one included, shows a deactivated rate-officials
                    // toggle.
                    holder.ratingStatusToggle.setTextOff(this.context.getString(R.string.rate_officials));
                    holder.ratingStatusToggle.setActivated(false);
                    holder.ratingStatusToggle.setChecked(false);
                    break;
            }
        }

        boolean isLocation = false;

        // Walks backward to the nearest earlier MobGameObj, skipping ad rows, and newPos ends on
        // that index, or on 0 when none is found; for items [game ev1, ad, game ev1] at position
        // 2, index 1 is skipped and newPos becomes 0.
        int newPos = position;

        while(newPos>0){
            isLocation = getItem(newPos - 1) instanceof MobGameObj;
            if(isLocation){
                newPos = newPos - 1;
                break;
            }
            newPos--;
        }

        // position-(position-newPos) equals newPos, so this compares the current score with the
        // nearest earlier score; a matching event id marks this row as a continuation of that
        // event's group.
        if(position > 0 && getItem(position-(position-newPos)) instanceof MobGameObj && ((MobGameObj)this.getItem(position-(position-newPos))).eventId.equals(((MobGameObj)this.items.get(position)).eventId))
        {
            // A continuation row without its own score shows the null wrapper in place of the
            // score-us area.
            if(((MobGameObj)this.items.get(position)).getScoreUs().isEmpty())
            {
                holder.scoreUsNullWrapper.setVisibility(View.VISIBLE);
                holder.scoreUsWrapper.setVisibility(View.GONE);
            }
            else
            {
                holder.scoreUsNullWrapper.setVisibility(View.GONE);
                holder.scoreUsWrapper.setVisibility(View.VISIBLE);
            }
            holder.scoreThemWrapper.setVisibility(View.VISIBLE);
            holder.pointsToggle.setVisibility(View.VISIBLE);

            // The repeated date is hidden but keeps its space, and only the group's first row
            // offers sharing.
            holder.eventDate.setVisibility(View.INVISIBLE);
            holder.shareButton.setVisibility(View.GONE);

            // The group's score is copied from the earlier row when that row is the head, or
            // carried on from its groupScoreUs, so it chains back to the head as rows are bound in
            // order.
            if(((MobGameObj)this.getItem(position-(position-newPos))).isGroupHead)
                curScore.groupScoreUs = ((MobGameObj)this.getItem(position-(position-newPos))).getScoreUs();
            else
                curScore.groupScoreUs = ((MobGameObj)this.getItem(position-(position-newPos))).groupScoreUs;

            // isGroupHead is rewritten on every bind, and the check above for the next row reads
            // it.
            curScore.isGroupHead = false;
        }
        else{
            holder.scoreUsNullWrapper.setVisibility(View.GONE);
            holder.scoreUsWrapper.setVisibility(View.VISIBLE);
            holder.scoreThemWrapper.setVisibility(View.VISIBLE);
            holder.pointsToggle.setVisibility(View.VISIBLE);

            holder.eventDate.setVisibility(View.VISIBLE);

            holder.shareButton.setVisibility(View.VISIBLE);
            holder.shareButton.setFocusable(false);
            // The button and holder are recycled across rows, so the position travels in the tag,
            // and the click reads it back from there.
            holder.shareButton.setTag(position);
            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScoreItemListener listener = host;
                    int clickedPosition = (Integer) v.getTag();
                    ScoreFragment fragment = (ScoreFragment) listener;
                    // Rows are read from the fragment's adapter field, not from this instance
                    // directly.
                    MobGameObj firstScore = (MobGameObj) fragment.adapter.items.get(clickedPosition);

                    // Collect the following rows that belong to the same event
                    ArrayList<MobGameObj> eventScores = new ArrayList<>();
                    eventScores.add(firstScore);
                    // Gathers the clicked row and the following scores of the same event, stepping
                    // over ad rows and stopping at the first score from another event.
                    for (int i = clickedPosition + 1; i < fragment.adapter.getCount(); i++) {
                        if (fragment.adapter.getItem(i) instanceof MobGameObj) {
                            MobGameObj nextScore = (MobGameObj) fragment.adapter.getItem(i);
                            if (!nextScore.eventId.equals(firstScore.eventId)) {
                                break;
                            }
                            eventScores.add(nextScore);
                        }
                    }

                    // Any homeAway value other than "us_is_away", an empty one included, is
                    // treated as home.
                    boolean isHome = !eventScores.get(0).homeAway.equals("us_is_away");
                    BitmapDrawable shareImage;
                    if (eventScores.size() > 1) {
                        // Only the first row carries our score when the event was played against several opponents
                        boolean sharedScore = true;
                        int index = 0;
                        for (MobGameObj score : eventScores) {
                            // The score counts as shared when no row after the first has its own
                            // score-us value; a single later row with a score switches the image
                            // to one match box per row.
                            if (!score.getScoreUs().isEmpty() && index > 0) {
                                sharedScore = false;
                                break;
                            }
                            index++;
                        }

                        if (sharedScore) {
                            // The height grows with the row count: for 3 scores it is 3 * 44 + 102
                            // = 234 pixels, at a width of 512.
                            Bitmap bitmap = Bitmap.createBitmap(512, eventScores.size() * 44 + 102, Bitmap.Config.ARGB_8888);
                            BitmapDrawable title = fragment.createLabelDrawable(R.drawable.share_score_title, fragment.scheduleSettings.getScheduleName());
                            Canvas canvas = new Canvas(bitmap);
                            canvas.drawBitmap(title.getBitmap(), 0f, 0f, null);
                            int top = title.getBitmap().getHeight();
                            // One row shows the school name with the home or away mark and the
                            // first entry's score, then one row per opponent shows that opponent's
                            // score.
                            BitmapDrawable ourRow = fragment.createTitleDrawable(R.drawable.share_score_multi_op_list,
                                    fragment.schoolPrefs.getSchoolName() + " " + (isHome ? "[HOME]" : "[AWAY]"),
                                    eventScores.get(0).getScoreUs().isEmpty() ? "-"
                                            : ScoreFormatter.format(eventScores.get(0).getScoreUs()));
                            canvas.drawBitmap(ourRow.getBitmap(), 0f, top, null);
                            top += ourRow.getBitmap().getHeight();
                            for (MobGameObj score : eventScores) {
                                BitmapDrawable opponentRow = fragment.createTitleDrawable(R.drawable.share_score_multi_op_list,
                                        score.getOpponentName(),
                                        score.getScoreThem().isEmpty() ? "-" : ScoreFormatter.format(score.getScoreThem()));
                                canvas.drawBitmap(opponentRow.getBitmap(), 0f, top, null);
                                top += opponentRow.getBitmap().getHeight();
                            }
                            shareImage = new BitmapDrawable(fragment.getResources(), bitmap);
                        } else {
                            // Each score gets its own match box; for 2 scores the canvas is 2 *
                            // 194 + 58 = 446 pixels tall.
                            Bitmap bitmap = Bitmap.createBitmap(512, eventScores.size() * 194 + 58, Bitmap.Config.ARGB_8888);
                            BitmapDrawable title = fragment.createLabelDrawable(R.drawable.share_score_title, fragment.scheduleSettings.getScheduleName());
                            Canvas canvas = new Canvas(bitmap);
                            canvas.drawBitmap(title.getBitmap(), 0f, 0f, null);
                            int top = title.getBitmap().getHeight();
                            for (MobGameObj score : eventScores) {
                                // An empty team name falls back to the school name, every box uses
                                // the first row's home or away label, and the last label is left
                                // empty.
                                BitmapDrawable box = fragment.createMatchDrawable(R.drawable.share_score_box,
                                        score.getTeamName().isEmpty() ? fragment.schoolPrefs.getSchoolName() : score.getTeamName(),
                                        score.getOpponentName(),
                                        score.getScoreUs().isEmpty() ? "-" : ScoreFormatter.format(score.getScoreUs()),
                                        score.getScoreThem().isEmpty() ? "-" : ScoreFormatter.format(score.getScoreThem()),
                                        isHome ? "HOME" : "AWAY", "");
                                canvas.drawBitmap(box.getBitmap(), 0f, top, null);
                                top += box.getBitmap().getHeight();
                            }
                            shareImage = new BitmapDrawable(fragment.getResources(), bitmap);
                        }
                    } else {
                        MobGameObj score = eventScores.get(0);
                        // A single score draws the title and one match box on a fixed 512 by 252
                        // canvas and, unlike the multi-row case, passes the opposite label for the
                        // other side.
                        Bitmap bitmap = Bitmap.createBitmap(512, 252, Bitmap.Config.ARGB_8888);
                        BitmapDrawable title = fragment.createLabelDrawable(R.drawable.share_score_title, fragment.scheduleSettings.getScheduleName());
                        BitmapDrawable box = fragment.createMatchDrawable(R.drawable.share_score_box,
                                score.getTeamName().isEmpty() ? fragment.schoolPrefs.getSchoolName() : score.getTeamName(),
                                score.getOpponentName(),
                                score.getScoreUs().isEmpty() ? "-" : ScoreFormatter.format(score.getScoreUs()),
                                score.getScoreThem().isEmpty() ? "-" : ScoreFormatter.format(score.getScoreThem()),
                                isHome ? "HOME" : "AWAY", isHome ? "AWAY" : "HOME");
                        Canvas canvas = new Canvas(bitmap);
                        canvas.drawBitmap(title.getBitmap(), 0f, 0f, null);
                        int top = title.getBitmap().getHeight();
                        canvas.drawBitmap(box.getBitmap(), 0f, top, null);
                        shareImage = new BitmapDrawable(fragment.getResources(), bitmap);
                    }

                    Bitmap bitmap = shareImage.getBitmap();
                    ByteArrayOutputStream jpegStream = new ByteArrayOutputStream();
                    // The image is compressed at quality 100 into memory first, then written out
                    // in one call.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, jpegStream);
                    // The millisecond timestamp gives each share its own file name in the app's
                    // external images folder.
                    String fileName = String.format("Share_%d", System.currentTimeMillis());
                    File file = new File(fragment.getActivity().getExternalFilesDir("images"), fileName + ".jpg");
                    try (FileOutputStream fileStream = new FileOutputStream(file)) {
                        fileStream.write(jpegStream.toByteArray());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(fragment.getActivity(), "Failed creating score image", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    // FileProvider turns the file into a content URI under the package name plus
                    // ".fileprovider"; that authority must be declared as a provider covering this
                    // directory, or getUriForFile throws.
                    intent.putExtra(Intent.EXTRA_STREAM,
                            FileProvider.getUriForFile(fragment.getActivity(),
                                    fragment.getActivity().getApplicationContext().getPackageName() + ".fileprovider", file));
                    String shareText = "";
                    // Several scores join their share texts with " | " and use "-" for a missing
                    // one, so texts "A", null and "C" give "A | - | C".
                    if (eventScores.size() > 1) {
                        for (MobGameObj score : eventScores) {
                            if (!shareText.isEmpty()) {
                                shareText = shareText.concat(" | ");
                            }
                            String text = score.shareText;
                            if (text == null) {
                                text = "-";
                            }
                            shareText = shareText.concat(text);
                        }
                        intent.putExtra(Intent.EXTRA_TEXT, shareText);
                    } else {
                        String text = firstScore.shareText;
                        // A single score with no share text sends an empty string.
                        intent.putExtra(Intent.EXTRA_TEXT, text != null ? text : shareText);
                    }
                    // The read grant lets the chosen app open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    fragment.startActivity(Intent.createChooser(intent, "Share score"));
                }
            });

            // A row that starts a group marks itself as head, so the next row of the same event
            // copies its score.
            curScore.isGroupHead = true;
        }

        // This runs after both branches have made the points toggle visible, so disabled points
        // hide it on every score row.
        if(!((ScoreFragment)host).appSettings.arePointsEnabled())
            holder.pointsToggle.setVisibility(View.GONE);

        // The label reads "Team vs Opponent" when a team name is set, and only the opponent's name
        // otherwise.
        String opponentName = curScore.getTeamName().isEmpty() ? "" : curScore.getTeamName() + " vs ";
        opponentName = opponentName.concat(curScore.getOpponentName());

        holder.opponentName.setText(opponentName);
        holder.scoreUs.setText(curScore.getScoreUs().isEmpty() ? "-" : ScoreFormatter.format(curScore.getScoreUs()));
        holder.scoreThem.setText(curScore.getScoreThem().isEmpty() ? "-" : ScoreFormatter.format(curScore.getScoreThem()));

        // Without points the toggle is unchecked with the no-points text; with points it is
        // checked and its on text shows the formatted value.
        if(curScore.getPoints().isEmpty())
        {
            holder.pointsToggle.setTextOff(this.context.getString(R.string.no_points));
            holder.pointsToggle.setChecked(false);
        }
        else
        {
            holder.pointsToggle.setTextOn(this.context.getString(R.string.points, ScoreFormatter.format(curScore.getPoints())));
            holder.pointsToggle.setChecked(true);
        }

        // change the row color based on selection
        if (this.context.getResources().getBoolean(R.bool.isTablet)) {
            View listItem = convertView
                    .findViewById(R.id.fragment_score_item_wrapper);
            // The comparison subtracts one, so selectedPosition 3 highlights row 2.
            if (position == selectedPosition - 1) {
                listItem.setBackgroundColor(Color.parseColor("#FFD9D9D9"));

            } else {
                // Every other row is reset to white, because a recycled view may still carry the
                // highlight.
                listItem.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            }
        }

        return convertView;
    }

    /** The views of one score row, kept in the row's tag. */
    public static class ScoreItemViewHolder {
        public RelativeLayout scoreUsWrapper;
        public RelativeLayout scoreUsNullWrapper;
        public RelativeLayout scoreThemWrapper;
        public RelativeLayout ratingStatusWrapper;
        public TextView eventDate;
        public TextView opponentName;
        public TextView scoreUs;
        public TextView scoreThem;
        public TextView averageRating;
        public ToggleButton towardRecordsToggle;
        public ToggleButton confStandingToggle;
        public ToggleButton ratingStatusToggle;
        public ToggleButton pointsToggle;
        public ImageButton shareButton;
    }
}
