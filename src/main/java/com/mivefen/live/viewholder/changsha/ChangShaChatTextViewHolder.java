/*
 * Shows a chat message as one line of nickname followed by content in a single text view.
 * onItemBound builds a spannable in which the nickname and a full-width colon are coloured from a
 * five-entry palette chosen by the item's position. bindData sets the same text uncoloured, with
 * an ASCII colon.
 */
package com.mivefen.live.viewholder.changsha;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.interfacetoolkit.model.live.ChangShaLiveChatRoomMessageBean;
import com.mivefen.live.R;

import java.io.UnsupportedEncodingException;

public class ChangShaChatTextViewHolder extends BaseViewHolder<ChangShaLiveChatRoomMessageBean> {

  private TextView contentView;
  /**
   * Has exactly five entries to match the `% 5` in onItemBound, so adding a colour also means
   * changing that divisor.
   */
  private static final String[] NICKNAME_COLORS = {
      "#FF4BA3",
      "#FF964B",
      "#7CFFC2",
      "#4BA1FF",
      "#FFCA3E"
  };

  public ChangShaChatTextViewHolder(@NonNull View itemView) {
    super(itemView);
  }

  @Override
  protected void initView(View view) {
    contentView = view.findViewById(R.id.tv_content);
  }

  @Override
  public void onItemBound(int position,ChangShaLiveChatRoomMessageBean item) {
    // If a decode throws, nothing is set and the view keeps the text it showed before.
    try {
      String nickname = StringUtils2.decodeText(item.getNickName()) + "：";
      String content = StringUtils2.decodeText(item.getChatContent());
      SpannableStringBuilder sb = new SpannableStringBuilder();

      // the nickname color cycles through the palette by item position
      sb.append(nickname);
      // Example: position 7 gives 7 % 5 = 2, the third colour. The span covers only the nickname
      // and colon, and EXCLUSIVE_EXCLUSIVE keeps the content appended next from taking the colour.
      sb.setSpan(new ForegroundColorSpan(Color.parseColor(NICKNAME_COLORS[position % 5])), 0, nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      sb.append(content);

      contentView.setText(sb);
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void bindData(ChangShaLiveChatRoomMessageBean item) {
    try {
      String nickname = StringUtils2.decodeText(item.getNickName());
      String content = StringUtils2.decodeText(item.getChatContent());
      contentView.setText(nickname + ":" + content);
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
  }
}
