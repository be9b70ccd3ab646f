/*
 * Stores the outcome of one person's final clearance lookup. It sets the person's hasClearance
 * flag and records the clearance object, or null on failure, in the fragment's clearances map
 * under the person's id. Both type values take the same steps.
 */
package app.attendance.background;

import com.telmerix.activityscheduler.ws_api.obj.MobFinalClearanceObj;
import com.telmerix.activityscheduler.ws_api.obj.MobRosterPeopleObj;

import app.client.UserResult;
import app.roster4.FinalClearanceTask;

public final class ClearanceCallback implements FinalClearanceTask.ResultListener
{
    public final int type;
    public final RosterLoadCallback owner;
    public final MobRosterPeopleObj person;

    @Override
    public final void onResult(UserResult result)
    {
        switch (type)
        {
            case 0:
            {
                RosterLoadCallback rosterLoadCallback = owner;
                MobRosterPeopleObj person = this.person;
                MobFinalClearanceObj finalClearance;
                if (result.success)
                {
                    finalClearance = (MobFinalClearanceObj) result.user;
                    // A parsed id above zero counts as having a clearance; zero or below counts as
                    // none.
                    person.hasClearance = finalClearance.parseId() > 0;
                }
                else
                {
                    person.hasClearance = false;
                    finalClearance = null;
                }
                // A null is stored too, so containsKey becomes true even for failed lookups and
                // RosterWaitRunnable's count can still reach the roster size.
                rosterLoadCallback.params.owner.fragment.clearances.put(person.id, finalClearance);
                break;
            }
            default:
            {
                RosterLoadCallback rosterLoadCallback = owner;
                MobRosterPeopleObj person = this.person;
                MobFinalClearanceObj finalClearance;
                if (result.success)
                {
                    finalClearance = (MobFinalClearanceObj) result.user;
                    person.hasClearance = finalClearance.parseId() > 0;
                }
                else
                {
                    person.hasClearance = false;
                    finalClearance = null;
                }
                // Same steps as type 0; RosterItemClickListener builds this callback with type 1.
                rosterLoadCallback.params.owner.fragment.clearances.put(person.id, finalClearance);
                break;
            }
        }
    }

    public ClearanceCallback(RosterLoadCallback rosterLoadCallback, MobRosterPeopleObj person, int i)
    {
        type = i;
        owner = rosterLoadCallback;
        this.person = person;
    }
}
