/*
 * Forwards each call to the behavior captured by the latest attach. Before attach, setters have no
 * effect and getters return false or 0.
 */
package sheet;

import android.view.View;

import com.belralor.booking.widget.BottomSheetBehaviorPro;

public class BottomSheetControllerImpl implements BottomSheetController {
    /**
     * Null until attach. Each attach replaces it, so callbacks and settings applied earlier stay
     * on the old behavior.
     */
    public BottomSheetBehaviorPro sheet;
    @Override
        public void setPeekHeight(int height) {
            // Exceptions from the behavior are swallowed, so a rejected height leaves the old one
            // in place with no signal.
            try {
                if (null != sheet) {
                    sheet.setPeekHeight(height);
                }
            } catch (Exception e) {
            }
        }

    @Override
        public boolean isHideable() {
            if (null != sheet) {
               return sheet.isHideable();
            } else {
                return false;
            }
        }

    @Override
        public void addCallback(BottomSheetBehaviorPro.BottomSheetCallback callback) {
            if (null != sheet) {
                sheet.setBottomSheetCallback(callback);
            }
        }

    @Override
        public BottomSheetBehaviorPro attach(View targetView) {
            this.sheet = BottomSheetBehaviorPro.from(targetView);
            return sheet;
        }

    @Override
        public void setHideable(boolean hideAble) {
            try {
                if (null != sheet) {
                    sheet.setHideable(hideAble);
                }
            } catch (Exception e) {
            }
        }

    @Override
        public int getState() {
            if (null != sheet) {
                // Before attach this returns 0, which looks the same as a real state whose value
                // is 0.
                return sheet.getState();
            }
            return 0;
        }

    @Override
        public void setDraggable(boolean b) {
            // The flag is passed unchanged to setBanScroll.
            if (null != sheet) {
                sheet.setBanScroll(b);
            }
        }

    @Override
        public void setState(int i) {
            // There is no null check. Before attach the NullPointerException is caught along with
            // any rejected state, so both fail silently.
            try {
                sheet.setState(i);
            } catch (Exception e) {
            }
        }
}
