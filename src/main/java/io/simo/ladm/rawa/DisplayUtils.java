/*
 * Static helpers for the screens. They size and format numbers for display: an image height from a
 * ratio, abbreviated money amounts, and the change from budget to revenue. They also read the
 * device's orientation, screen metrics and connectivity, and build simple TextViews.
 * handleEmptyState adds or removes a centred message view beside a RecyclerView in its parent,
 * tagged with the empty_state id so that later calls find it again.
 */
package io.simo.ladm.rawa;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

public class DisplayUtils {
    /**
     * Divides width by ratio and rounds down, e.g. width 300 and ratio 1.5 give 200; a zero ratio
     * returns 0 instead of dividing.
     */
    public static int imageDims(int width, double ratio) {
        if (ratio == 0.0d) {
            return 0;
        }
        return (int) Math.floor(width / ratio);
    }

    /**
     * Compares the amount against thresholds from the largest down and adds a suffix. For example,
     * 2,500,000 is above one million but not ten million and becomes "$2.5M", 15,000,000 becomes
     * "$15M", and 1,500,000,000 becomes "$1.5B". Amounts of 1000 or less keep the plain "$" plus
     * digits form, and a null argument throws when unboxed.
     */
    public static String moneyFormat(Integer number) {
        String formattedMoney = "$" + number;
        // "$" is a literal prefix in these patterns; "#" keeps no decimals and "#.#" at most one.
        DecimalFormat wholeFormatter = new DecimalFormat("$#");
        DecimalFormat oneDecimalFormatter = new DecimalFormat("$#.#");
        if (number > 10000000000.0f) {
            formattedMoney = wholeFormatter.format(number / 1.0E9f) + "B";
        } else if (number > 1000000000.0f) {
            formattedMoney = oneDecimalFormatter.format(number / 1.0E9f) + "B";
        } else if (number > 10000000.0f) {
            formattedMoney = wholeFormatter.format(number / 1000000.0f) + "M";
        } else if (number > 1000000.0f) {
            formattedMoney = oneDecimalFormatter.format(number / 1000000.0f) + "M";
        } else if (number > 1000.0f) {
            // Thousands are rounded to whole units, e.g. 1234 gives "$1K".
            formattedMoney = wholeFormatter.format(number / 1000.0f) + "K";
        }
        return formattedMoney;
    }

    public static String computeChange(Integer revenue, Integer budget) {
        // The percent sign in the pattern makes the formatter multiply by 100.
        DecimalFormat formatter = new DecimalFormat("#.# %");
        // Casting budget to float makes the division fractional rather than integer.
        float marginOfChange = (revenue - (float) budget) / budget;
        String marker = "\ud83d\udd3b";
        String sign = "+";
        // Revenue 300 and budget 100 give margin 2.0, shown as " / +200 %". Revenue 50 gives -0.5,
        // shown as the fixed marker then "-50 %", since the formatter writes its own minus sign.
        // Equal values keep the marker.
        if (revenue > budget) {
            marker = sign;
        }
        return " / " + marker + formatter.format(marginOfChange);
    }

    public static boolean isPortrait(Context context) {
        int currentOrientation = context.getResources().getConfiguration().orientation;
        return currentOrientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static DisplayMetrics getDisplayMetrix(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static boolean isOffline(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // Offline means there is no active network or it is not connected.
        return activeNetwork == null || !activeNetwork.isConnected();
    }

    public static TextView createTextView(Context context, String text, boolean isRightColumn, float weight) {
        TextView globalInfo = new TextView(context);
        // The weight splits the row between columns.
        LinearLayout.LayoutParams globalParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, weight);
        globalInfo.setLayoutParams(globalParams);
        globalInfo.setGravity(Gravity.START);
        // Padding is in pixels: 20 below, none elsewhere.
        globalInfo.setPadding(0, 0, 0, 20);
        // Right-column cells are bold; both columns get 13 sp text.
        if (isRightColumn) {
            globalInfo.setTypeface(globalInfo.getTypeface(), Typeface.BOLD);
        }
        globalInfo.setTextSize(13.0f);
        globalInfo.setText(text);
        return globalInfo;
    }

    /**
     * Builds a centred message view in the given colour, taking both text and colour as resource
     * ids.
     */
    private static View EmptyState(Context context, int empty, int textColor) {
        TextView emptyView = new TextView(context);
        // Fills the parent.
        LinearLayout.LayoutParams emptyParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        emptyView.setTextColor(context.getResources().getColor(textColor));
        emptyView.setLayoutParams(emptyParams);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText(context.getString(empty));
        return emptyView;
    }

    public static void handleEmptyState(boolean isEmpty, RecyclerView recyclerView, int emptyText, int textColor) {
        if (recyclerView == null) {
            return;
        }
        // The parent must be a ViewGroup; the message view is added to and removed from it.
        ViewGroup recyclerViewLayout = (ViewGroup) recyclerView.getParent();
        View currentEmptyState = recyclerViewLayout.findViewById(R.id.empty_state);
        // A view is added only when none exists and removed only when one does, so repeated calls
        // with the same flag change nothing but visibility.
        boolean shouldAddEmptyState = isEmpty && currentEmptyState == null;
        boolean shouldRemoveEmptyState = !isEmpty && currentEmptyState != null;
        if (shouldAddEmptyState) {
            View emptyState = EmptyState(recyclerView.getContext(), emptyText, textColor);
            emptyState.setId(R.id.empty_state);
            // Index 0 places the message first among the parent's children.
            recyclerViewLayout.addView(emptyState, 0);
        } else if (shouldRemoveEmptyState) {
            recyclerViewLayout.removeView(currentEmptyState);
        }
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }
}
