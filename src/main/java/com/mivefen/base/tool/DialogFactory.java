/*
 * Builds ready-to-show Android dialogs from fixed layouts, with one factory method per layout.
 * Every method follows the same path: inflate the layout without a parent, look up the clickable
 * views by id, attach the one caller-supplied listener to all of them, and wrap the view in a
 * Dialog themed with custom_dialog. Except for the non-cancelable variant, each method then
 * stretches the window to full width and pins it to the bottom or the centre. The dialogs are
 * returned unshown and the factory keeps no state, so callers show them, tell clicks apart by the
 * clicked view's id and dismiss them themselves.
 */
package com.mivefen.base.tool;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivefen.base.R;

/**
 *
 * Dialog工厂
 *
 */
@SuppressLint("InflateParams")
public class DialogFactory
{
	/**
	 * 底部弹出框
	 */
	private void applyBottomWindowStyle(Window window)
	{
		
		// Sets the bottom-dialog animation style and the full-width, content-height,
		// bottom-gravity attributes on the given window. The attributes are changed on the
		// window's own object, so this has to happen before the window is shown for them to apply.
		window.setWindowAnimations(R.style.bottom_dialog_anim);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
	}
	
	/**
	 * 自定义3个选项的底部弹出框
	 */
	public Dialog createThreeOptionDialog(Context context, String item1, String item2, String item3, View.OnClickListener l) 
	{
		LayoutInflater factory = LayoutInflater.from(context);
		// With a null parent, the layout root's own layout_width and layout_height are not
		// applied. That is why the class suppresses the InflateParams lint check and why the
		// window size is set explicitly further down.
		View dialogView = factory.inflate(R.layout.dialog_three_option, null);
		
		TextView option1 = (TextView) dialogView.findViewById(R.id.tv_option_first);
		TextView option2 = (TextView) dialogView.findViewById(R.id.tv_option_second);
		// item3 becomes the label of the view with id tv_cancel, so the caller supplies the cancel
		// text itself.
		TextView option3 = (TextView) dialogView.findViewById(R.id.tv_cancel);
		
		option1.setText(item1);
		option2.setText(item2);
		option3.setText(item3);
		
		// All three rows share l, and clicking one does not close the dialog by itself. The
		// listener has to branch on v.getId() and call dismiss() when it is done.
		option1.setOnClickListener(l);
		option2.setOnClickListener(l);
		option3.setOnClickListener(l);
		
		// The window takes its theme from the custom_dialog style resource instead of the default
		// dialog theme.
		Dialog dialog = new Dialog(context, R.style.custom_dialog);
		dialog.setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		// The attributes are edited on the window's own object without calling setAttributes. This
		// works because the dialog is returned unshown and show() adds the window with these
		// attributes; changing them after show() would need setAttributes.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Full width plus bottom gravity makes the dialog sit along the bottom edge, and its
		// height follows the inflated content.
		lp.gravity = Gravity.BOTTOM;
		return dialog;
	}
	
	/**
	 * 自定义4个选项的居中弹出框
	 */
	public Dialog createQuadOptionDialog(Context context, View.OnClickListener l) 
	{
		LayoutInflater factory = LayoutInflater.from(context);
		View dialogView = factory.inflate(R.layout.dialog_four_option, null);
		
		// This layout has four clickable labels: confirm, cancel and two more options. None of
		// their texts are set here, so what they read comes from dialog_four_option.
		TextView option1 = (TextView) dialogView.findViewById(R.id.tv_confirm);
		TextView option2 = (TextView) dialogView.findViewById(R.id.tv_cancel);
		TextView option3 = (TextView) dialogView.findViewById(R.id.tv_option_third);
		TextView option4 = (TextView) dialogView.findViewById(R.id.tv_option_fourth);
		
		option1.setOnClickListener(l);
		option2.setOnClickListener(l);
		option3.setOnClickListener(l);
		option4.setOnClickListener(l);
		
		Dialog dialog = new Dialog(context, R.style.custom_dialog);
		dialog.setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Unlike the three-option dialog this one is centred; it is still full width, with its
		// height following the content.
		lp.gravity = Gravity.CENTER;
		return dialog;
	}
	
	/**
	 * 自定义5个选项的居中弹出框
	 */
	public Dialog createFiveOptionDialog(Context context, View.OnClickListener l) 
	{
		LayoutInflater factory = LayoutInflater.from(context);
		View dialogView = factory.inflate(R.layout.dialog_five_option, null);
		
		// Five labels (three items plus confirm and cancel) all report to l. For example, a click
		// on tv_item_second reaches l with that view, whose getId() is R.id.tv_item_second.
		TextView option1 = (TextView) dialogView.findViewById(R.id.tv_item_first);
		TextView option2 = (TextView) dialogView.findViewById(R.id.tv_item_second);
		TextView option3 = (TextView) dialogView.findViewById(R.id.tv_item_third);
		TextView option4 = (TextView) dialogView.findViewById(R.id.tv_confirm);
		TextView option5 = (TextView) dialogView.findViewById(R.id.tv_cancel);
		
		option1.setOnClickListener(l);
		option2.setOnClickListener(l);
		option3.setOnClickListener(l);
		option4.setOnClickListener(l);
		option5.setOnClickListener(l);
		
		Dialog dialog = new Dialog(context, R.style.custom_dialog);
		dialog.setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		return dialog;
	}
	/**
	 * 带文字和两个按钮的居中弹出框
	 */
	public Dialog createTitleDialog(Context context,String message, View.OnClickListener l)
	{
		LayoutInflater factory = LayoutInflater.from(context);
		View dialogView = factory.inflate(R.layout.dialog_title, null);

		TextView confirm = (TextView) dialogView.findViewById(R.id.tv_sure);
		TextView cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
		TextView messageView = (TextView) dialogView.findViewById(R.id.tv_message);

		confirm.setOnClickListener(l);
		cancel.setOnClickListener(l);
		// Only the message text is filled in; the confirm and cancel labels keep their layout text
		// and both go to l.
		messageView.setText(message);

		Dialog dialog = new Dialog(context, R.style.custom_dialog);
		dialog.setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		return dialog;
	}
	/**
	 * 自定义输入的居中弹出框
	 */
	public Dialog createInputDialog(Context context,  View.OnClickListener l) 
	{
		LayoutInflater factory = LayoutInflater.from(context);
		View dialogView = factory.inflate(R.layout.dialog_input, null);
		
		EditText input = (EditText) dialogView.findViewById(R.id.et_input);
		TextView confirm = (TextView) dialogView.findViewById(R.id.tv_confirm);
		TextView cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
		
		// Only confirm and cancel get the listener. The et_input field stays inside the dialog's
		// view, so whatever was typed is read back from that view when l runs.
		confirm.setOnClickListener(l);
		cancel.setOnClickListener(l);
		
		Dialog dialog = new Dialog(context, R.style.custom_dialog);
		dialog.setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		return dialog;
	}
	
	/**
	 * 带输入框的底部弹出框
	 */
	public Dialog createEditDialog(Context context,  String title, View.OnClickListener l) 
	{
		LayoutInflater factory = LayoutInflater.from(context);
		View dialogView = factory.inflate(R.layout.dialog_edit, null);
		
		TextView sendView = (TextView) dialogView.findViewById(R.id.tv_send);
		EditText content = (EditText) dialogView.findViewById(R.id.et_content);
		// Only the send label is wired, so l fires only for sends; the text in et_content is read
		// from the dialog's view.
		sendView.setOnClickListener(l);
		
		Dialog dialog = new Dialog(context, R.style.custom_dialog);
		dialog.setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		return dialog;
	}
    /**
     * 图片底部弹框
     */
    public Dialog createImageDialog(Context context,  String title, View.OnClickListener l)
    {
        LayoutInflater factory = LayoutInflater.from(context);
        // Reuses the dialog_edit layout. Besides its send label, the views with ids iv_image_first
        // and iv_image_second also get l, and the dialog sits at the bottom edge.
        View dialogView = factory.inflate(R.layout.dialog_edit, null);
        TextView sendView = (TextView) dialogView.findViewById(R.id.tv_send);

        ImageView image1 = (ImageView) dialogView.findViewById(R.id.iv_image_first);
        ImageView image2 = (ImageView) dialogView.findViewById(R.id.iv_image_second);
        image1.setOnClickListener(l);
        image2.setOnClickListener(l);
        sendView.setOnClickListener(l);
        Dialog dialog = new Dialog(context, R.style.custom_dialog);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        return dialog;
    }
	/**
	 * Builds a centred notice with one confirm label; the title argument is the text shown in
	 * tv_message.
	 */
	public Dialog createTipDialog(Context context,  String title, View.OnClickListener l)
	{
		LayoutInflater factory = LayoutInflater.from(context);
		View dialogView = factory.inflate(R.layout.dialog_tip, null);

		TextView confirm = (TextView) dialogView.findViewById(R.id.tv_confirm);
		TextView messageView = (TextView) dialogView.findViewById(R.id.tv_message);
		confirm.setOnClickListener(l);
		messageView.setText(title);

		Dialog dialog = new Dialog(context, R.style.custom_dialog);
		dialog.setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		return dialog;
	}
	/**
	 * 修改布局
	 */
	public Dialog createLayoutListDialog(Context context, View.OnClickListener l) 
	{
		LayoutInflater factory = LayoutInflater.from(context);
		View dialogView = factory.inflate(R.layout.dialog_layout_list, null);
		
		// Seven option rows plus a cancel label all share l. The rows are LinearLayouts, so l
		// receives the row view, and its id names the option.
		LinearLayout option1 = (LinearLayout) dialogView.findViewById(R.id.ll_layout_option);
		LinearLayout option2 = (LinearLayout) dialogView.findViewById(R.id.ll_text_mode);
		LinearLayout option3 = (LinearLayout) dialogView.findViewById(R.id.ll_night_mode);
		LinearLayout option4 = (LinearLayout) dialogView.findViewById(R.id.ll_send_comment);
		LinearLayout option5 = (LinearLayout) dialogView.findViewById(R.id.ll_img_mode);
		LinearLayout option6 = (LinearLayout) dialogView.findViewById(R.id.ll_comic_mode);
		LinearLayout option7 = (LinearLayout) dialogView.findViewById(R.id.ll_share);
		TextView cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
		
		cancel.setOnClickListener(l);
		option1.setOnClickListener(l);
		option2.setOnClickListener(l);
		option3.setOnClickListener(l);
		option4.setOnClickListener(l);
		option5.setOnClickListener(l);
		option6.setOnClickListener(l);
		option7.setOnClickListener(l);
		
		Dialog dialog = new Dialog(context, R.style.custom_dialog);
		dialog.setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		return dialog;
	}

	/**
	 * 底部菜单栏
	 */
	public Dialog createBottomMenuDialog(Context context, View.OnClickListener l)
	{
		LayoutInflater factory = LayoutInflater.from(context);
		View dialogView = factory.inflate(R.layout.dialog_bottom_menu, null);

		// Uses the same rows as the layout-list dialog minus ll_layout_option, read from
		// dialog_bottom_menu. The order in which listeners are attached does not matter, since
		// each view holds its own.
		TextView tv_cancle = (TextView) dialogView.findViewById(R.id.tv_cancel);
		LinearLayout ll_text_mode = (LinearLayout) dialogView.findViewById(R.id.ll_text_mode);
		LinearLayout ll_img_mode = (LinearLayout) dialogView.findViewById(R.id.ll_img_mode);
		LinearLayout ll_comic_mode = (LinearLayout) dialogView.findViewById(R.id.ll_comic_mode);
		LinearLayout ll_night_mode = (LinearLayout) dialogView.findViewById(R.id.ll_night_mode);
		LinearLayout ll_send_comment = (LinearLayout) dialogView.findViewById(R.id.ll_send_comment);
		LinearLayout ll_share = (LinearLayout) dialogView.findViewById(R.id.ll_share);

		tv_cancle.setOnClickListener(l);
		ll_text_mode.setOnClickListener(l);
		ll_night_mode.setOnClickListener(l);
		ll_send_comment.setOnClickListener(l);
		ll_comic_mode.setOnClickListener(l);
		ll_img_mode.setOnClickListener(l);
		ll_share.setOnClickListener(l);

		Dialog dialog = new Dialog(context, R.style.custom_dialog);
		dialog.setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		return dialog;
	}
	/**
	 * 自定义4个选项的居中弹出框
	 */
	public Dialog createQuadActionDialog(Context context,
			View.OnClickListener l) 
	{
		LayoutInflater factory = LayoutInflater.from(context);
		// Same wiring as createQuadOptionDialog, but with dialog_four_action, whose extra labels
		// are tv_action_third and tv_action_fourth.
		View dialogView = factory.inflate(R.layout.dialog_four_action, null);
		
		TextView option1 = (TextView) dialogView.findViewById(R.id.tv_confirm);
		TextView option2 = (TextView) dialogView.findViewById(R.id.tv_cancel);
		TextView option3 = (TextView) dialogView.findViewById(R.id.tv_action_third);
		TextView option4 = (TextView) dialogView.findViewById(R.id.tv_action_fourth);
		
		option1.setOnClickListener(l);
		option2.setOnClickListener(l);
		option3.setOnClickListener(l);
		option4.setOnClickListener(l);
		
		Dialog dialog = new Dialog(context, R.style.custom_dialog);
		dialog.setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		return dialog;
	}


	/**
	 * 单纯文字提醒Dialog
	 */
	public Dialog createSingleTextDialog(Context context,String message,
			View.OnClickListener l)
	{
		LayoutInflater factory = LayoutInflater.from(context);
		// The message is the only content set; closing relies on the outside touch enabled below,
		// the back key, or the caller calling dismiss().
		View dialogView = factory.inflate(R.layout.dialog_single_text, null);

		TextView textMessage = (TextView) dialogView.findViewById(R.id.tv_text_message);

		textMessage.setText(message);

		Dialog dialog = new Dialog(context, R.style.custom_dialog);
		dialog.setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		return dialog;
	}
	
	/**
	 * 自定义5个选项的居中弹出框
	 */
	public Dialog createFiveActionDialog(Context context,
			View.OnClickListener l) 
	{
		LayoutInflater factory = LayoutInflater.from(context);
		View dialogView = factory.inflate(R.layout.dialog_five_action, null);
		
		TextView option1 = (TextView) dialogView.findViewById(R.id.tv_confirm);
		TextView option2 = (TextView) dialogView.findViewById(R.id.tv_cancel);
		TextView option3 = (TextView) dialogView.findViewById(R.id.tv_extra_first);
		TextView option4 = (TextView) dialogView.findViewById(R.id.tv_extra_second);
		TextView option5 = (TextView) dialogView.findViewById(R.id.tv_extra_third);
		
		option1.setOnClickListener(l);
		option2.setOnClickListener(l);
		option3.setOnClickListener(l);
		option4.setOnClickListener(l);
		option5.setOnClickListener(l);
		
		Dialog dialog = new Dialog(context, R.style.custom_dialog);
		dialog.setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		return dialog;
	}
	
	/**
	 * Builds a dialog with a message and two plain View targets, cancel and redraw, both reporting
	 * to l.
	 */
	public Dialog createNotCancelableDialog(Context context, String message,View.OnClickListener l){
		LayoutInflater factory = LayoutInflater.from(context);
		View dialogView = factory.inflate(R.layout.dialog_not_cancelable, null);
		
		TextView messageView = (TextView) dialogView.findViewById(R.id.tv_dialog_message);
		messageView.setText(message);
		
		View cancel = dialogView.findViewById(R.id.v_dialog_cancel);
		View redraw = dialogView.findViewById(R.id.v_dialog_redraw);
		cancel.setOnClickListener(l);
		redraw.setOnClickListener(l);
		
		// No window attributes are changed here, so width, height and placement come from
		// custom_dialog and the layout alone.
		Dialog dialog = new Dialog(context, R.style.custom_dialog);
		dialog.setContentView(dialogView);
		// Outside touches are ignored, but setCancelable is left at its default, so the back key
		// still cancels the dialog.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

}
