/*
 * Wraps the mask view and its four boxes, all found once in the constructor. Each show method
 * fills one box's views and then calls show, which makes that box the only visible one and reveals
 * the mask. Every close button shares one listener that hides only the mask, so the boxes keep
 * their visibility until the next show. The static handler lets code on other threads get back to
 * the main thread through post.
 */
package com.zentavo.mobile.dialog.hongbao;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.utils.ImageUtils;
import com.zentavo.mobile.utils.QRCodeUtil;

/**
 * The mask over the red-pack centre (sg_hongbao_mask_layout) and its boxes: a text box, a
 * confirm box, a QR-code box and an invite-code box. One box shows at a time. Call on the main
 * thread.
 */
public class SGHongbaoMaskLayout {
    /**
     * Bound to the main looper when the class loads, so post works from any thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final View mMask;
    private final View mTextBox;
    private final View mConfirmBox;
    private final View mQrBox;
    private final View mInviteBox;

    /**
     * Every box and close-button id must exist under mask; otherwise findViewById returns null and
     * the setOnClickListener calls below throw.
     */
    public SGHongbaoMaskLayout(View mask) {
        this.mMask = mask;
        this.mTextBox = mask.findViewById(SGR.id.sg_hongbao_mask_text_box);
        this.mConfirmBox = mask.findViewById(SGR.id.sg_hongbao_mask_confirm_box);
        this.mQrBox = mask.findViewById(SGR.id.sg_hongbao_mask_qr_box);
        this.mInviteBox = mask.findViewById(SGR.id.sg_hongbao_mask_invite_box);
        // One listener for the text button and the three close buttons; it hides the mask and
        // leaves the visible box as it is.
        View.OnClickListener hide = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        };
        mask.findViewById(SGR.id.sg_hongbao_mask_text_btn).setOnClickListener(hide);
        mask.findViewById(SGR.id.sg_hongbao_mask_confirm_close).setOnClickListener(hide);
        mask.findViewById(SGR.id.sg_hongbao_mask_qr_close).setOnClickListener(hide);
        mask.findViewById(SGR.id.sg_hongbao_mask_invite_close).setOnClickListener(hide);
    }

    /**
     * Shows the mask with only the given box.
     */
    private void show(View box) {
        // Compares by reference: a view that is none of the four boxes leaves all four hidden
        // while the mask is still shown.
        mTextBox.setVisibility(box == mTextBox ? View.VISIBLE : View.GONE);
        mConfirmBox.setVisibility(box == mConfirmBox ? View.VISIBLE : View.GONE);
        mQrBox.setVisibility(box == mQrBox ? View.VISIBLE : View.GONE);
        mInviteBox.setVisibility(box == mInviteBox ? View.VISIBLE : View.GONE);
        mMask.setVisibility(View.VISIBLE);
    }

    public void showTextDialog(String text) {
        ((TextView) mTextBox.findViewById(SGR.id.sg_hongbao_mask_text_tv)).setText(text);
        show(mTextBox);
    }

    /**
     * Replaces the button's listener on each call, so only the latest onButton runs. The button
     * does not hide the mask itself; onButton must call hide if needed.
     */
    public void showConfirmDialog(String title, String message, String buttonText, View.OnClickListener onButton) {
        ((TextView) mConfirmBox.findViewById(SGR.id.sg_hongbao_mask_confirm_title)).setText(title);
        ((TextView) mConfirmBox.findViewById(SGR.id.sg_hongbao_mask_confirm_msg)).setText(message);
        TextView button = mConfirmBox.findViewById(SGR.id.sg_hongbao_mask_confirm_btn);
        button.setText(buttonText);
        button.setOnClickListener(onButton);
        show(mConfirmBox);
    }

    /**
     * Shows the QR code of url; an empty url leaves the image blank.
     */
    public void showQrDialog(String url) {
        ImageView image = mQrBox.findViewById(SGR.id.sg_hongbao_mask_qr_img);
        // A square of 180 dp, converted to pixels from the image's context on each call.
        int size = ImageUtils.dip2px(image.getContext(), 180);
        // The new bitmap replaces any code shown by an earlier call.
        image.setImageBitmap(QRCodeUtil.createQRCodeBitmap(url, size, size, null));
        show(mQrBox);
    }

    public void showBindInvitePersonBox(final SGHongbaoMaskBindInvitePersonBoxEvent event) {
        final TextView input = mInviteBox.findViewById(SGR.id.sg_hongbao_mask_invite_input);
        // Clears earlier input so that a reopened box starts empty; the button's listener is also
        // replaced, so only the latest event receives the code.
        input.setText("");
        mInviteBox.findViewById(SGR.id.sg_hongbao_mask_invite_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the text trimmed, e.g. " AB12 " becomes "AB12"; blank input arrives as
                // "". The box stays open, and the event decides whether to hide it.
                event.onBindInvitePerson(input.getText().toString().trim());
            }
        });
        show(mInviteBox);
    }

    public void hide() {
        mMask.setVisibility(View.GONE);
    }

    /**
     * Hides the mask, then runs next.
     */
    public void hide(Runnable next) {
        // Hides first, then runs next at once on the same thread; next must not be null.
        hide();
        next.run();
    }

    /**
     * Runs r on the main thread.
     */
    public static void post(Runnable r) {
        // Always queued, so r runs later even when post is called on the main thread.
        mainHandler.post(r);
    }
}
