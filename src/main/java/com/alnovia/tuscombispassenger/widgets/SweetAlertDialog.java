/*
 * A custom dialog whose look is driven by stored fields. Each setter stores its value and calls
 * update, which redraws the views once they exist. Because onCreate also calls update, a setter
 * chain called before show still takes effect when the dialog opens. Clicks go to the confirm or
 * cancel listener, and the dialog simply dismisses when that listener is unset.
 */
package com.alnovia.tuscombispassenger.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnovia.tuscombispassenger.R;

/**
 * The app's dialog: an icon for its type, a title, a text, a confirm button and, when given a
 * text or a listener, a cancel button. Confirm without a listener dismisses.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {

    /**
     * The type picks the icon in update; it is fixed in the constructor.
     */
    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int CUSTOM_IMAGE_TYPE = 4;

    public final int alertType;
    public String titleText, contentText, confirmText, cancelText;
    public boolean showContent = true;
    /**
     * Used only by CUSTOM_IMAGE_TYPE; 0 means no image.
     */
    public int customImage;
    public OnSweetClickListener confirmListener, cancelListener;
    public ImageView iconView;
    public TextView titleView, contentView;
    public Button confirmButton, cancelButton;

    public SweetAlertDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        this.alertType = alertType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sweet_alert_dialog);
        iconView = findViewById(R.id.ivIcon);
        titleView = findViewById(R.id.tvTitle);
        contentView = findViewById(R.id.tvContent);
        confirmButton = findViewById(R.id.btnConfirm);
        cancelButton = findViewById(R.id.btnCancel);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Applies every value set before the views existed.
        update();
    }

    /**
     * Shows the current texts and icon; does nothing before the views exist.
     */
    public void update() {
        if (confirmButton == null) {
            return;
        }
        // NORMAL_TYPE gives 0, as does CUSTOM_IMAGE_TYPE with no image set; the icon is then
        // hidden.
        int icon = alertType == ERROR_TYPE ? R.drawable.status_rejected
                : alertType == SUCCESS_TYPE ? R.drawable.status_completed
                : alertType == WARNING_TYPE ? R.drawable.status_pending
                : alertType == CUSTOM_IMAGE_TYPE ? customImage : 0;
        iconView.setVisibility(icon == 0 ? View.GONE : View.VISIBLE);
        // A resource id of 0 clears any earlier image.
        iconView.setImageResource(icon);
        titleView.setVisibility(titleText == null ? View.GONE : View.VISIBLE);
        titleView.setText(titleText);
        // showContentText(false) hides the text even when one is set.
        contentView.setVisibility(contentText == null || !showContent ? View.GONE : View.VISIBLE);
        contentView.setText(contentText);
        // Without a confirm text, the button keeps the label from the layout.
        if (confirmText != null) {
            confirmButton.setText(confirmText);
        }
        // The cancel button shows when a text or a listener is set; its label defaults to
        // R.string.no.
        cancelButton.setVisibility(cancelText == null && cancelListener == null ? View.GONE : View.VISIBLE);
        cancelButton.setText(cancelText == null ? getContext().getString(R.string.no) : cancelText);
    }

    @Override
    public void onClick(View view) {
        // Any view other than the confirm button is treated as cancel.
        OnSweetClickListener listener = view == confirmButton ? confirmListener : cancelListener;
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }

    public SweetAlertDialog setTitleText(String text) {
        titleText = text;
        update();
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        contentText = text;
        update();
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmText = text;
        update();
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelText = text;
        update();
        return this;
    }

    /**
     * No update here, because the confirm listener changes nothing on screen.
     */
    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        // Update runs because a listener alone makes the cancel button visible.
        cancelListener = listener;
        update();
        return this;
    }

    public SweetAlertDialog setCustomImage(int resourceId) {
        customImage = resourceId;
        update();
        return this;
    }

    public SweetAlertDialog showContentText(boolean show) {
        showContent = show;
        update();
        return this;
    }

    /**
     * Dismisses at once; there is no animation.
     */
    public void dismissWithAnimation() {
        dismiss();
    }

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }
}
