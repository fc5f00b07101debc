// Stands in for a tutorial overlay library: dims the window, leaves the target view clear,
// shows a title and text next to it, and goes away on any touch.
package guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GuideView {

    private final Builder builder;

    GuideView(Builder builder) {
        this.builder = builder;
    }

    /** Shows the overlay over the activity's window. */
    public void show() {
        ViewGroup decor = (ViewGroup) builder.activity.getWindow().getDecorView();
        decor.addView(new Overlay(builder.activity, builder),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static class Builder {

        final Activity activity;

        public View targetView;
        public String title;
        public String contentText;
        /** Kept; the message is always placed below the target, or above when it does not fit. */
        public int gravity;
        /** Kept; any touch dismisses. */
        public int dismissType;
        /** Called with the target after dismissal. */
        public GuideListener guideListener;
        /** In sp; 0 keeps the default. */
        public int titleTextSize;
        /** In sp; 0 keeps the default. */
        public int contentTextSize;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public GuideView build() {
            return new GuideView(this);
        }
    }

    private static class Overlay extends FrameLayout {

        private static final int DIM = 0xB3000000;

        private final Builder builder;
        private final LinearLayout box;
        private final Rect target = new Rect();
        private final int gap;
        private boolean dismissed;

        Overlay(Context context, Builder builder) {
            super(context);
            this.builder = builder;
            gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            setClickable(true);

            box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setBackgroundColor(Color.WHITE);
            box.setPadding(gap, gap, gap, gap);
            box.addView(text(context, builder.title, builder.titleTextSize, true));
            box.addView(text(context, builder.contentText, builder.contentTextSize, false));

            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(gap, gap, gap, gap);
            addView(box, params);
        }

        private static TextView text(Context context, String value, int sizeSp, boolean bold) {
            TextView view = new TextView(context);
            view.setText(value);
            view.setTextColor(Color.BLACK);
            if (sizeSp > 0) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
            }
            if (bold) {
                view.setTypeface(Typeface.DEFAULT_BOLD);
            }
            return view;
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            View anchor = builder.targetView;
            int width = right - left;
            int height = bottom - top;
            if (anchor != null) {
                int[] own = new int[2];
                int[] other = new int[2];
                getLocationInWindow(own);
                anchor.getLocationInWindow(other);
                int x = other[0] - own[0];
                int y = other[1] - own[1];
                target.set(x, y, x + anchor.getWidth(), y + anchor.getHeight());
            } else {
                target.set(width / 2, height / 2, width / 2, height / 2);
            }
            int boxWidth = box.getMeasuredWidth();
            int boxHeight = box.getMeasuredHeight();
            int boxLeft = Math.max(gap, Math.min(target.centerX() - boxWidth / 2, width - boxWidth - gap));
            int boxTop = target.bottom + gap;
            if (boxTop + boxHeight > height - gap) {
                boxTop = Math.max(gap, target.top - gap - boxHeight);
            }
            box.layout(boxLeft, boxTop, boxLeft + boxWidth, boxTop + boxHeight);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            canvas.save();
            canvas.clipOutRect(target);
            canvas.drawColor(DIM);
            canvas.restore();
            super.dispatchDraw(canvas);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            return true;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                dismiss();
            }
            return true;
        }

        @Override
        public boolean performClick() {
            super.performClick();
            dismiss();
            return true;
        }

        private void dismiss() {
            if (dismissed) {
                return;
            }
            dismissed = true;
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
            }
            if (builder.guideListener != null) {
                builder.guideListener.onDismiss(builder.targetView);
            }
        }
    }
}
