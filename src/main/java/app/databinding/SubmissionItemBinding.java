/*
 * Fills a submission row from a ScreeningEntry: a status icon, a line with name and identifier,
 * and a time line. The entry is a plain variable with no observed fields, so only setAvatarModel
 * (0x1) and a full rebind (0x2) start work. executeBindings derives more dirtyFlags bits from the
 * entry's fields as it goes, and later steps test those bits to decide what to compute. The views
 * are written once at the end.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmerix.activityscheduler.R;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.model.Metadata;
import app.model.ScreeningEntry;
import androidx.appcompat.content.res.AppCompatResources;

import org.joda.time.DateTime;
import org.joda.time.LocalTime;
import org.joda.time.base.BaseDateTime;

public class SubmissionItemBinding extends AvatarItemBinding {
    public long dirtyFlags = -1L;

    public SubmissionItemBinding(DataBindingComponent bindingComponent, View view) {
        // All four slots come from binding tags, so no id map is passed.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, null));
    }

    private SubmissionItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // 0 observer slots, which is why onFieldChange never reports a change.
        super(bindingComponent, view, 0, (ImageView) bindings[3],
                (TextView) bindings[1],
                (TextView) bindings[2]);
        avatarImage.setTag(null);
        nameText.setTag(null);
        roleText.setTag(null);
        ((CardView) bindings[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int index, Object objectReference, int fieldId) {
        // No observable fields are registered, so there is never a change to report.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 34 is the id that setAvatarModel passes to notifyPropertyChanged; any other id returns
        // false.
        if (34 == variableId) {
            setAvatarModel((ScreeningEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAvatarModel(ScreeningEntry AvatarModel) {
        this.mAvatarModel = AvatarModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing in one locked step lets changes made during this pass schedule
            // their own pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ScreeningEntry avatarModel = this.mAvatarModel;

        long modelFlags = dirtyFlags & 0x3L;
        String avatarModelSubmissionTime;
        String avatarModelLastName;
        String avatarModelFirstName;
        Object avatarModelIdentifier;
        int avatarModelStatus;
        boolean avatarModelSubmissionTimeNull;
        boolean avatarModelIdentifierNotNull;
        boolean avatarModelStatusInt5;
        boolean avatarModelStatusInt0;
        boolean avatarModelFirstNameIsEmpty;
        int avatarImageVisibility;
        if (modelFlags != 0L) {
            if (avatarModel != null) {
                avatarModelSubmissionTime = avatarModel.getSubmissionTime();
                avatarModelLastName = avatarModel.getLastName();
                avatarModelFirstName = avatarModel.getFirstName();
                avatarModelIdentifier = avatarModel.getIdentifier();
                avatarModelStatus = avatarModel.getStatus();
            } else {
                avatarModelSubmissionTime = null;
                avatarModelLastName = null;
                avatarModelFirstName = null;
                avatarModelIdentifier = null;
                avatarModelStatus = 0;
            }

            // read avatarModel.getSubmissionTime() == null
            avatarModelSubmissionTimeNull = avatarModelSubmissionTime == null;
            // read avatarModel.getIdentifier() != null
            avatarModelIdentifierNotNull = avatarModelIdentifier != null;
            // read avatarModel.getStatus() == 5
            avatarModelStatusInt5 = avatarModelStatus == 5;
            // read avatarModel.getStatus() == 0
            avatarModelStatusInt0 = avatarModelStatus == 0;
            if (modelFlags != 0L) {
                // 0x2000 means no submission time and 0x1000 means one is present; with 0x1000, an
                // empty string is still checked below.
                if (avatarModelSubmissionTimeNull) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                // 0x40 (no identifier) makes the student number from metadata the value shown in
                // brackets.
                dirtyFlags |= avatarModelIdentifierNotNull ? 0x80L : 0x40L;
            }
            if ((dirtyFlags & 0x3L) != 0L && (avatarModelSubmissionTime == null || avatarModelSubmissionTime.isEmpty())) {
                // Only an entry with a null or empty submission time gets this bit: 0x20 when
                // status is 5, otherwise 0x10, which parses the scheduled time below.
                dirtyFlags |= avatarModelStatusInt5 ? 0x20L : 0x10L;
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                dirtyFlags |= avatarModelStatusInt5 ? 0x200L : 0x100L;
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                // 0x40000 (status not 0) leads to the choice between the cancel and check icons.
                dirtyFlags |= avatarModelStatusInt0 ? 0x80000L : 0x40000L;
            }

            // read avatarModel.getFirstName().isEmpty()
            if (avatarModelFirstName != null) {
                avatarModelFirstNameIsEmpty = avatarModelFirstName.isEmpty();
            } else {
                // A null first name is not treated as empty, so it is not replaced by "-".
                avatarModelFirstNameIsEmpty = false;
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                dirtyFlags |= avatarModelFirstNameIsEmpty ? 0x8000L : 0x4000L;
            }
            // Status 5 hides the icon.
            avatarImageVisibility = avatarModelStatusInt5 ? View.GONE : View.VISIBLE;
        } else {
            avatarModelSubmissionTime = null;
            avatarModelLastName = null;
            avatarModelFirstName = null;
            avatarModelIdentifier = null;
            avatarModelFirstNameIsEmpty = false;
            avatarImageVisibility = 0;
            avatarModelStatus = 0;
            avatarModelSubmissionTimeNull = false;
            avatarModelStatusInt5 = false;
            avatarModelStatusInt0 = false;
            avatarModelIdentifierNotNull = false;
        }

        if ((dirtyFlags & 0x3L) != 0L) {
            if (avatarModelFirstNameIsEmpty) {
                // An empty first name is shown as "-".
                avatarModelFirstName = "-";
            }
        } else {
            avatarModelFirstName = null;
        }

        long statusIconFlags = dirtyFlags & 0x40000L;
        Drawable statusIcon;
        if (statusIconFlags != 0L) {
            // read avatarModel.getStatus() == 3
            boolean avatarModelStatusInt3 = avatarModelStatus == 3;
            if (statusIconFlags != 0L) {
                dirtyFlags |= avatarModelStatusInt3 ? 0x20000L : 0x10000L;
            }
            // Status 3 shows the cancel icon; any other non-zero status shows the check icon.
            statusIcon = avatarModelStatusInt3
                    ? AppCompatResources.getDrawable(this.avatarImage.getContext(), R.drawable.ic_cancel)
                    : AppCompatResources.getDrawable(this.avatarImage.getContext(), R.drawable.ic_check_circle);
        } else {
            statusIcon = null;
        }

        boolean useScheduledTime;
        // A submission time that is present but empty also switches to the scheduled time.
        if ((0x1000L & dirtyFlags) != 0L && avatarModelSubmissionTime != null) {
            useScheduledTime = avatarModelSubmissionTime.isEmpty();
        } else {
            useScheduledTime = false;
        }

        String avatarModelMetadataId;
        boolean avatarModelMetadataIdIsEmpty;
        String scheduledTimeText;
        if ((0x50L & dirtyFlags) != 0L) {
            long metadataFlags = dirtyFlags & 0x40L;
            if (metadataFlags != 0L) {
                Metadata avatarModelMetadata;
                if (avatarModel != null) {
                    avatarModelMetadata = avatarModel.getMetadata();
                } else {
                    avatarModelMetadata = null;
                }
                if (avatarModelMetadata != null) {
                    avatarModelMetadataId = avatarModelMetadata.getStudentNumber();
                } else {
                    avatarModelMetadataId = null;
                }
                if (avatarModelMetadataId != null) {
                    avatarModelMetadataIdIsEmpty = avatarModelMetadataId.isEmpty();
                } else {
                    // A null student number counts as not empty, so it is not replaced by "n/a".
                    avatarModelMetadataIdIsEmpty = false;
                }
                if (metadataFlags != 0L) {
                    dirtyFlags |= avatarModelMetadataIdIsEmpty ? 0x800L : 0x400L;
                }
            } else {
                avatarModelMetadataId = null;
                avatarModelMetadataIdIsEmpty = false;
            }
            if ((0x10L & dirtyFlags) != 0L) {
                // DateTime.parse reads an ISO-8601 string and keeps its offset, so the LocalTime
                // built from its millis and chronology is the wall-clock time in that offset.
                BaseDateTime time = DateTime.parse(avatarModel != null ? avatarModel.getScheduledTime() : null);
                // "hh:mm aa" is a 12-hour time with an AM/PM marker, for example 02:05 PM.
                scheduledTimeText = new LocalTime(time.getMillis(), time.getChronology()).toString("hh:mm aa");
            } else {
                scheduledTimeText = null;
            }
        } else {
            scheduledTimeText = null;
            avatarModelMetadataId = null;
            avatarModelMetadataIdIsEmpty = false;
        }

        long modelFlags2 = dirtyFlags & 0x3L;
        if (modelFlags2 != 0L) {
            if (avatarModelSubmissionTimeNull) {
                // A null submission time always uses the scheduled path; 0x8 then selects the
                // scheduled text, and 0x4 the parsed submission time.
                useScheduledTime = true;
            }
            if (avatarModelStatusInt0) {
                // Status 0 replaces the icon chosen above with the error icon.
                statusIcon = AppCompatResources.getDrawable(this.avatarImage.getContext(), R.drawable.ic_error_outline);
            }
            if (modelFlags2 != 0L) {
                if (useScheduledTime) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
        } else {
            statusIcon = null;
            useScheduledTime = false;
        }

        if ((0x8L & dirtyFlags) != 0L) {
            if (avatarModelStatusInt5) {
                // Status 5 with no submission shows "No Submission"; no scheduled time was parsed
                // for it, because 0x20 and not 0x10 was set.
                scheduledTimeText = "No Submission";
            }
        } else {
            scheduledTimeText = null;
        }

        if ((0x40L & dirtyFlags) != 0L) {
            if (avatarModelMetadataIdIsEmpty) {
                // An empty student number is shown as "n/a".
                avatarModelMetadataId = "n/a";
            }
        } else {
            avatarModelMetadataId = null;
        }

        String submissionTimeText;
        if ((0x4L & dirtyFlags) != 0L) {
            // Reached only when the submission time is non-empty, so the parser gets real text.
            BaseDateTime time = DateTime.parse(avatarModelSubmissionTime);
            submissionTimeText = new LocalTime(time.getMillis(), time.getChronology()).toString("hh:mm aa");
        } else {
            submissionTimeText = null;
        }

        long bindFlags = dirtyFlags & 0x3L;
        String nameLine;
        String timeLine;
        if (bindFlags != 0L) {
            // Example: status 1 with a submission time shows that time with the check icon; status
            // 5 with none shows "No Submission" and hides the icon.
            timeLine = useScheduledTime ? scheduledTimeText : submissionTimeText;
            // read String.format("%s %s (%s)", firstName, lastName, identifier != null ? identifier : metadata id)
            nameLine = String.format("%s %s (%s)", avatarModelFirstName, avatarModelLastName,
                    !avatarModelIdentifierNotNull ? avatarModelMetadataId : avatarModelIdentifier);
        } else {
            nameLine = null;
            timeLine = null;
        }
        if (bindFlags != 0L) {
            this.avatarImage.setVisibility(avatarImageVisibility);
            this.avatarImage.setImageDrawable(statusIcon);
            TextViewBindingAdapter.setText(this.nameText, nameLine);
            TextViewBindingAdapter.setText(this.roleText, timeLine);
        }
    }
}
