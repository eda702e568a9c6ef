/*
 * Binds one CirCircle row: its decoded name, a text label that depends on the circle's select
 * flag, and a circle-cropped cover image with a default fallback.
 */
package com.mivefen.socialcircle.widget.sendtalkselectcirclelayout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirCircle;

import java.io.UnsupportedEncodingException;

public class CircleViewHolder extends BaseViewHolder<CirCircle> {

	public CircleViewHolder(@NonNull View itemView) {
		super(itemView);
	}

	private TextView nameView;

	private ImageView coverView;

	private TextView selectedView;

	@Override
	protected void initView(View view) {
		nameView = (TextView) view.findViewById(R.id.tv_name);
		selectedView = (TextView) view.findViewById(R.id.tv_select);
		coverView = (ImageView) view.findViewById(R.id.iv_cover);
	}

	private CirCircle circle;

	@Override
	public void bindData(CirCircle data) {
		circle = data;
		try {
			// The name is passed through StringUtils2.decodeMaskedText. If that throws, the
			// exception is printed and the text view keeps whatever it showed before.
			nameView.setText(StringUtils2.decodeMaskedText(circle.getName(), true));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The selected state is set to true for every row. Only the label text tells selected
		// circles from unselected ones.
		selectedView.setSelected(true);
		if (!circle.isSelect()) {
			selectedView.setText(context.getString(R.string.circle_unselected));
		} else {
			selectedView.setText(context.getString(R.string.circle_selected));
		}

		// The cover goes through the list-specific loader. If the image fails to load,
		// ic_default_cover is shown.
		ImageLoader2.loadForList(context, data.getCoverImg())
				.apply(RequestOptions.circleCropTransform().error(R.mipmap.ic_default_cover))
				.into(coverView);
	}
}
