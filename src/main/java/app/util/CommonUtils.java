/*
 * Static helpers that share no state of their own, so callers use them independently. The text and
 * view helpers change only the objects passed in, and the checks either throw or return status
 * codes. The only shared state touched is the lifecycle's own scope reference, which
 * lifecycleScope sets at most once through compare-and-set.
 */
package app.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Binder;
import android.os.Build;
import android.os.Process;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.WithHint;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleCoroutineScopeImpl;

import androidx.core.app.AppOpsManagerCompat;
import androidx.core.util.ObjectsCompat;
import strings.StringConcat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.SupervisorKt;

public class CommonUtils {

  /**
   * Scans text left to right and bolds each match that does not overlap the previous one, resuming
   * after the end of the last match. Spans use offsets taken from text, so strBuilder must hold
   * that text at the same positions. Example: text "abab" with strToBold "ab" bolds [0,2), then
   * [2,4), and the loop stops when the start reaches 4. The Math.max step moves the start forward
   * by at least one each time, and an indexOf result of -1 returns at once.
   */
  public static void boldAllMatches(SpannableStringBuilder strBuilder,
                                    final String text, final String strToBold) {
    int startingIndex = 0;
    while (startingIndex < text.length()) {
      int firstOccurenceIndex = text.indexOf(strToBold, startingIndex);
      int lastOccurenceIndex = firstOccurenceIndex + strToBold.length();
      startingIndex = Math.max(lastOccurenceIndex, firstOccurenceIndex + 1);
      if (firstOccurenceIndex == -1 || lastOccurenceIndex > text.length()) {
        return;
      }
      StyleSpan styleSpan= new StyleSpan(Typeface.BOLD);
      strBuilder.setSpan(styleSpan, firstOccurenceIndex, lastOccurenceIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }
  }

  public static void checkArgument(boolean expression, String errorMsg) {
    if (!expression)
      throw new IllegalArgumentException(errorMsg);
  }

  /**
   * Returns PERMISSION_DENIED when the plain permission check fails. Returns PERMISSION_GRANTED
   * when that check passes and the permission has no app op, or when the device is below M.
   * Otherwise it consults the app op and returns -2 if the op is not allowed. The permission is
   * checked against this process's own pid and uid.
   */
  public static int checkAppPermission(Context context, String permission) {
    int myPid = Process.myPid();
    int myUid = Process.myUid();
    String myPackageName = context.getPackageName();

    if (context.checkPermission(permission, myPid, myUid) == PackageManager.PERMISSION_DENIED)
      return PackageManager.PERMISSION_DENIED;

    String op;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
      op = AppOpsManagerCompat.permissionToOp(permission);
    else
      op = null;
    if (op == null)
      return PackageManager.PERMISSION_GRANTED;

    String callingPackageName = myPackageName;
    // If the context reports no package name, the first package sharing this uid is used; a uid
    // with no packages counts as denied.
    if (callingPackageName == null) {
      String callerPackages[] = context.getPackageManager().getPackagesForUid(myUid);
      if (callerPackages == null || callerPackages.length <= 0)
        return PackageManager.PERMISSION_DENIED;
      callingPackageName = callerPackages[0];
    }

    boolean isSelf = android.os.Process.myUid() == myUid
            && ObjectsCompat.equals(context.getPackageName(), callingPackageName);

    boolean mode;
    if (isSelf) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // both the calling uid and this app's own op package must be allowed
        AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
        mode =
            appOpsManager.checkOpNoThrow(op, Binder.getCallingUid(), callingPackageName)
                == AppOpsManager.MODE_ALLOWED
                && appOpsManager.checkOpNoThrow(op, myUid, context.getOpPackageName())
                == AppOpsManager.MODE_ALLOWED;
      } else {
        // The proxy op is noted, which records the access as well as checking it.
        mode = AppOpsManagerCompat.noteProxyOpNoThrow(context, op, callingPackageName) == AppOpsManager.MODE_ALLOWED;
      }
    } else {
      mode = AppOpsManagerCompat.noteProxyOpNoThrow(context, op, callingPackageName) == AppOpsManager.MODE_ALLOWED;
    }
    // denied by the app op
    if (!mode)
      return -2;
    return PackageManager.PERMISSION_GRANTED;
  }

  public static void logFormatted(String tag, String format, Object arg) {
    transportTag(tag);
    String.format(format, arg);
  }

  /**
   * Returns the scope already stored on the lifecycle, or builds one from a SupervisorJob and the
   * main immediate dispatcher. When two threads race, only the compareAndSet from null that
   * succeeds keeps its scope. The other thread loops, finds the stored scope and returns it.
   */
  public static final LifecycleCoroutineScope lifecycleScope(Lifecycle lifecycle) {
    MainCoroutineDispatcher mainDispatcher;
    LifecycleCoroutineScopeImpl newScope;
    // retry until this call publishes its scope or another one is already stored
    do {
      LifecycleCoroutineScopeImpl existing = (LifecycleCoroutineScopeImpl) lifecycle.getInternalScopeRef().get();
      if (existing != null) {
        return existing;
      }
      CompletableJob job = SupervisorKt.SupervisorJob(null);
      kotlinx.coroutines.CoroutineDispatcher dispatcher = Dispatchers.getDefault();
      mainDispatcher = Dispatchers.getMain();
      MainCoroutineDispatcher immediateDispatcher = mainDispatcher.getImmediate();
      kotlin.coroutines.CoroutineContext context = job.plus(immediateDispatcher);
      newScope = new LifecycleCoroutineScopeImpl(lifecycle, context);
    } while (!lifecycle.getInternalScopeRef().compareAndSet(null, newScope));
    // Registration runs only after the scope is published, so at most one scope per lifecycle gets
    // registered.
    newScope.register();
    return newScope;
  }

  /**
   * Example: "Uploader" becomes "TransportRuntime.Uploader".
   */
  public static String transportTag(String baseTag) {
    return StringUtils.concat("TransportRuntime.", baseTag);
  }

  /**
   * Style codes 0 to 3 match DateFormat FULL, LONG, MEDIUM and SHORT, and any other code throws.
   * The date and time parts are joined by one space, so (2, 3) gives "MMM d, yyyy h:mm a". Time
   * styles 0 and 1 give the same pattern with a zone. The locale is always US.
   */
  public static DateFormat createDateFormat(int dateStyle, int timeStyle) {
    String dformat = new String();
    switch (dateStyle) {
      case 0:
        dformat = "EEEE, MMMM d, yyyy";
        break;
      case 1:
        dformat = "MMMM d, yyyy";
        break;
      case 2:
        dformat = "MMM d, yyyy";
        break;
      case 3:
        dformat = "M/d/yy";
        break;
      default:
        throw new IllegalArgumentException(StringConcat.concat("Unknown DateFormat style: ", dateStyle));
    }
    dformat += " ";
    switch (timeStyle) {
      case 0:
      case 1:
        dformat += "h:mm:ss a z";
        break;
      case 2:
        dformat += "h:mm:ss a";
        break;
      case 3:
        dformat += "h:mm a";
        break;
      default:
        throw new IllegalArgumentException(StringConcat.concat("Unknown DateFormat style: ", timeStyle));
    }
    return new SimpleDateFormat(dformat, Locale.US);
  }

  /**
   * Lowercasing with Locale.ENGLISH keeps the comparison independent of the device's default
   * locale.
   */
  public static boolean isLgeOrSamsung() {
    return Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).equals("lge")
            || Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).equals("samsung");
  }

  /**
   * True only when events are enabled and some EventDay's calendar equals the given one. Calendar
   * equality compares the exact time value and settings, not just the day. An empty list gives
   * false without iterating.
   */
  public static final boolean hasEventLabels(
          Calendar calendar,
          com.applandeo.materialcalendarview.utils.CalendarProperties calendarProperties) {

    if (calendarProperties.getEventsEnabled()) {
      List eventDays = calendarProperties.getEventDays();
      boolean result;
      if (eventDays instanceof Collection && ((Collection)eventDays).isEmpty()) {
        result = false;
      } else {
        Iterator iterator = eventDays.iterator();
        result = false;

        while(iterator.hasNext()) {
          com.applandeo.materialcalendarview.EventDay it = (com.applandeo.materialcalendarview.EventDay)iterator.next();
          if (kotlin.jvm.internal.Intrinsics.areEqual(it.getCalendar(), calendar)) {
            result = true;
            break;
          }
        }
      }

      return result;
    } else {
      return false;
    }
  }

  /**
   * Acts only when a connection exists and the editor has no hint yet. It walks up from the
   * parent's parent and copies the hint of the nearest WithHint ancestor, stopping at the first
   * parent that is not a View. The connection is returned unchanged, so callers can return the
   * result directly.
   */
  public static InputConnection applyHintFromParent(
          InputConnection inputConnection, EditorInfo outAttrs, View parent) {
    if (inputConnection != null && outAttrs.hintText == null) {
      ViewParent grandparent = parent.getParent();
      while (grandparent instanceof View) {
        if (grandparent instanceof WithHint) {
          outAttrs.hintText = ((WithHint) grandparent).getHint();
          break;
        }
        grandparent = grandparent.getParent();
      }
    }
    return inputConnection;
  }

  /**
   * Example: a null value with String.class throws "java.lang.String must be set". A class with no
   * canonical name, such as an anonymous one, gives "null must be set".
   */
  public static void requireSet(Object value, Class cls) {
    if (value != null) {
      return;
    }
    String strcls = cls.getCanonicalName();
    throw new IllegalStateException(String.valueOf(strcls).concat(" must be set"));
  }
}
