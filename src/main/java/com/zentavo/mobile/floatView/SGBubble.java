/*
 * Shows a speech-bubble popup that tracks a floating view on screen. The constructor inflates the
 * bubble layout into a non-focusable, non-touchable PopupWindow, shows it at the top-left of the
 * activity's content view, and registers a global-layout listener on the floating view. On each
 * layout pass the listener reads the floating view's screen position and moves the popup beside
 * it, mirroring the bubble image when the view sits in the right half of the screen. The listener
 * unregisters itself on the first layout pass after dismiss.
 */
package com.zentavo.mobile.floatView;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.utils.ImageUtils;

public class SGBubble {


    //活动
    private Activity mActivity;
    //布局
    private View popupView;
    //红包弹窗(位置有跟随性)
    private PopupWindow popupWindow;

    private TextView bubbleTv;
    private ImageView bubbleImv;
    private final int floatViewWidth;
    private final int floatViewHeight;
    /**
     * Measured once in the constructor, so isLeft keeps comparing against the width at
     * construction time.
     */
    private int screenWidth;
    private final int ONE_DP;//px-dp

    public SGBubble(Activity activity, View floatView,int floatViewWidth,int floatViewHeight) {
        // initView runs before the final size fields are assigned. This works because followMe
        // only registers a listener, and the listener reads floatViewWidth and floatViewHeight
        // later, during a layout pass.
        screenWidth = getScreenWidth(activity);
        initView(activity, floatView);
        ONE_DP = ImageUtils.dip2px(activity, 1);
        this.floatViewWidth = floatViewWidth;
        this.floatViewHeight = floatViewHeight;
    }

    private void initView(Activity activity, View floatView) {
        mActivity = activity;
        View rootview = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        popupView = layoutInflater.inflate(SGR.layout.sg_bubble_layout, null);
        bubbleTv = (TextView) popupView.findViewById(SGR.id.sg_hongbao_bubble_tv);
        bubbleImv = (ImageView) popupView.findViewById(SGR.id.sg_hongbao_bubble_imv);
        // The popup is created focusable and then made non-focusable on the next line; with
        // touchable set to false, touches go to the windows beneath it.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(false);
        popupWindow.setOutsideTouchable(false);
        // The position 0,0 is only the starting point; the layout listener moves the popup next to
        // the floating view. Showing uses rootview's window, so the activity's window must already
        // be attached.
        popupWindow.showAtLocation(rootview, Gravity.LEFT | Gravity.TOP, 0, 0);
        followMe(popupWindow, floatView);
    }



    private void followMe(final PopupWindow popupWindow, final View viewToFollow) {
        // The listener stays registered while the bubble is shown, so every global layout of this
        // view's tree moves the bubble again. Once the bubble is dismissed it removes itself.
        viewToFollow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // The next layout pass after dismiss removes this listener, so a dismissed bubble
                // stops tracking the view.
                if (!popupWindow.isShowing()) {
                    viewToFollow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }

                //原理：在float所在位置弹窗，并实时观察float改变位置。从而在body生成弹窗，支持红包图标跟随效果

                int[] locations = new int[2];
                viewToFollow.getLocationOnScreen(locations);

                // Portrait and landscape use different offsets; any orientation other than
                // portrait takes the default branch.
                switch (mActivity.getResources().getConfiguration().orientation) {
                    case Configuration.ORIENTATION_PORTRAIT:

                        // Example in portrait, with a screen width of 1080 and a 150 by 150
                        // floating view at (900, 600): isLeft(950) is false, so the image is
                        // mirrored and the popup moves to (850, 550). At (0, 600), isLeft(50) is
                        // true and the popup moves to (75, 550).
                        if (isLeft(locations[0] + floatViewWidth / 3)) {//左边
                            bubbleImv.setScaleX(1);
                            // A size of -1 in update keeps the popup's current width and height.
                            popupWindow.update(locations[0] + floatViewWidth / 2, locations[1] - floatViewHeight / 3, -1, -1);
                        } else {//右边
                            bubbleImv.setScaleX(-1);
                            popupWindow.update(locations[0] - floatViewWidth / 3, locations[1] - floatViewHeight / 3, -1, -1);
                        }
                        break;
                    default:

                        // In landscape the bubble sits lower, a quarter rather than a third of the
                        // view's height above it, and on the left side it is shifted right by a
                        // third rather than half of the width.
                        if (isLeft(locations[0] + floatViewWidth / 3)) {
                            bubbleImv.setScaleX(1);
                            popupWindow.update(locations[0] + floatViewWidth / 3, locations[1] - floatViewHeight / 4, -1, -1);
                        } else {
                            bubbleImv.setScaleX(-1);
                            popupWindow.update(locations[0] - floatViewWidth / 3, locations[1] - floatViewHeight / 4, -1, -1);
                        }

                        break;
                }
            }
        });
    }



    /**
     * 判断进行浮标转向
     *
     * @return 左边; 右边
     */
    private boolean isLeft(int floatViewX) {
        // The caller passes the x a third of the way into the floating view, so the side is
        // decided by that point against half of screenWidth.
        return floatViewX < (screenWidth / 2);
    }


    /**
     * 展示气泡标题
     */
    public void setTitle(String title) {
        bubbleTv.setText(title);
    }

    /**
     * 设置气泡背景
     */
    public void setBackground(String path) {
        // Glide loads the image asynchronously from the given path and puts it into the bubble's
        // ImageView.
        Glide.with(mActivity).load(path).into(bubbleImv);
    }


    /**
     * 得到屏幕宽度
     */
    private int getScreenWidth(Activity activity) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }


    /**
     * 移除气泡
     */
    public void dismiss() {
        // After this, the next layout pass of the floating view removes the tracking listener.
        popupWindow.dismiss();
    }

    /**
     * 隐藏气泡
     */
    public void hide(){
        // Only hides the bubble content; the popup window stays shown and keeps being
        // repositioned.
        popupView.setVisibility(View.GONE);
    }

    /**
     * 显示气泡
     */
    public void show(){
        popupView.setVisibility(View.VISIBLE);
    }

    public View getPopupView(){
        return popupView;

    }
}
