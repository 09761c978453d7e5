// Stand-in for badgeview: a round red number label placed over a corner of the target view.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Unlike the library's QBadgeView, which is a plain View that draws its badge, this is a styled
 * TextView. bindTarget moves the target into a FrameLayout holder shared with the badge, and
 * applyPosition writes gravity and offsets into the badge's layout params.
 */
public class QBadgeView extends TextView {
    private int badgeNumber;
    private int badgeGravity = Gravity.END | Gravity.TOP;
    private int offsetX;
    private int offsetY;

    public QBadgeView(Context context) {
        this(context, null);
    }

    public QBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setMinWidth(dp(16));
        setPadding(dp(4), 0, dp(4), 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFE84E40);
        background.setCornerRadius(dp(8));
        setBackground(background);
        setVisibility(GONE);
    }

    /** Wraps the target in a FrameLayout (same place and layout params) that also holds this badge. */
    public QBadgeView bindTarget(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent instanceof BadgeContainer) {
            for (int i = parent.getChildCount() - 1; i >= 0; i--) {
                if (parent.getChildAt(i) instanceof QBadgeView) parent.removeViewAt(i);
            }
        } else {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout container = new BadgeContainer(getContext());
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(container, index, params);
            parent = container;
        }
        parent.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(16)));
        applyPosition();
        return this;
    }

    public QBadgeView setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? dp(offsetX) : (int) offsetX;
        this.offsetY = isDpValue ? dp(offsetY) : (int) offsetY;
        applyPosition();
        return this;
    }

    public QBadgeView setBadgeGravity(int gravity) {
        badgeGravity = gravity;
        applyPosition();
        return this;
    }

    public int getBadgeNumber() {
        return badgeNumber;
    }

    /** 0 hides the badge; above 99 shows "99+". */
    public void setBadgeNumber(int badgeNumber) {
        // Negative values show their digits here, while the library draws a dot with no number for
        // them.
        this.badgeNumber = badgeNumber;
        setText(badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber));
        setVisibility(badgeNumber == 0 ? GONE : VISIBLE);
    }

    private void applyPosition() {
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
            params.gravity = badgeGravity;
            params.setMargins(offsetX, offsetY, offsetX, offsetY);
            setLayoutParams(params);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static class BadgeContainer extends FrameLayout {
        BadgeContainer(Context context) {
            super(context);
        }
    }
}
