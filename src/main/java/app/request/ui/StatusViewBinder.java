package app.request.ui;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.instabug.featuresrequest.R;

import com.instabug.featuresrequest.d.b;

import androidx.core.content.ContextCompat;

public class StatusViewBinder {

    /**
     * Bind status to the status view {@link TextView} by taking the {@link FeatureRequest.Status} and set status text
     * and status color accordingly.
     *
     * @param status       {@link FeatureRequest.Status} (Open, Completed, .....)
     * @param statusColor  {@link String} as example "#ffb273"
     * @param textView     {@link TextView} the view which will bind its text to the given status
     * @param contextCompat {@link Context} to acquire color resource
     */
    public static void bindStatus(b.a status, String statusColor, TextView textView, Context contextCompat) {
        // A null status throws here; any other status not listed leaves the text view unchanged.
        switch (status) {
            case Completed:
                textView.setText(R.string.ib_feature_rq_status_completed);
                applyStatusColor(statusColor, textView, contextCompat, R.color.ib_fr_color_completed);
                break;

            case InProgress:
                textView.setText(R.string.ib_feature_rq_status_inprogress);
                applyStatusColor(statusColor, textView, contextCompat, R.color.ib_fr_color_in_progress);
                break;

            case Planned:
                textView.setText(R.string.ib_feature_rq_status_planned);
                applyStatusColor(statusColor, textView, contextCompat, R.color.ib_fr_color_planned);
                break;

            // Open uses the planned color as its fallback.
            case Open:
                textView.setText(R.string.ib_feature_rq_status_open);
                applyStatusColor(statusColor, textView, contextCompat, R.color.ib_fr_color_planned);
                break;

            // Last case, so no break is needed.
            case MaybeLater:
                textView.setText(R.string.ib_feature_rq_status_maybe_later);
                applyStatusColor(statusColor, textView, contextCompat, R.color.ib_fr_color_maybe_later);
        }
    }

    public static void applyStatusColor(String statusColor, TextView textView, Context contextCompat, int fallbackColor) {
        // A given status color overrides the default color.
        if (statusColor != null) {
            // Throws IllegalArgumentException if the string is not a parseable color such as
            // "#ffb273".
            com.instabug.featuresrequest.g.b.a(textView, Color.parseColor(statusColor));
        } else {
            // Fall back to the default color when no status color is given.
            com.instabug.featuresrequest.g.b.a(textView, ContextCompat.getColor(contextCompat, fallbackColor));
        }
    }
}
