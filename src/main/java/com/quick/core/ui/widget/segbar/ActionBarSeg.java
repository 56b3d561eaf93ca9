/*
 * A segmented tab bar: tapping a button in tabContainer turns its text white, resets the others to
 * normalTextColor, then selectTab slides the indicator and reports the index to listener.
 * currentOffset and selectedPosition carry state between selections so each slide starts where the
 * last ended.
 */
package com.quick.core.ui.widget.segbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ActionBarSeg extends RelativeLayout implements View.OnClickListener {
	private LinearLayout tabContainer;
	private View indicator;
	private SearchServiceView listener;

	// 未被选中的时候的文本颜色,选中之后显示白色
	private int normalTextColor = com.quick.core.R.color.text_blue;

	private int tabWidth = 90;

	private int tabHeight = 28;

	/** 文本字体的大小 **/
	private float textSize = 17;
	/** 每个tab项被选中时的偏移量 **/
	private int itemWidth;

	/** 默认选中0号位 **/
	private int selectedPosition = 0;
	/** 指示器当前的偏移量 **/
	private float currentOffset;

	public ActionBarSeg(Context context) {
		super(context);
	}

	public ActionBarSeg(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onClick(View v) {
		// 被点击的项设为选中,其余项恢复默认颜色
		for (int i = 0; i < tabContainer.getChildCount(); i++) {
			View childAt = tabContainer.getChildAt(i);
			if (v == childAt) {
				selectTab(i);
				((Button) childAt).setTextColor(Color.WHITE);
			} else {
				((Button) childAt).setTextColor(getResources().getColor(normalTextColor));
			}
		}
	}

	public void selectTab(int index) {
		// 根据索引index,选择背景位置的偏移量
		itemWidth = tabContainer.getChildAt(index).getWidth();
		// The offset assumes equal-width tabs: moving from index 0 at offset 0 to index 2 with
		// width 90 gives 0 + 2*90 = 180, and then to index 1 gives 180 - 90 = 90.
		float nx = currentOffset + (index - selectedPosition) * itemWidth;
		// 偏移量控制动画
		animateIndicator(200, currentOffset, nx);
		currentOffset = nx;
		selectedPosition = index;
		listener.onTabSelected(index);
	}

	/** 移动动画效果 **/
	private void animateIndicator(long duration, float fromX, float toX) {
		TranslateAnimation ta = new TranslateAnimation(fromX, toX, 0, 0);
		ta.setInterpolator(new LinearInterpolator());
		ta.setDuration(duration);
		// Keeping the end position lets the indicator rest at toX, so the next animation's fromX,
		// taken from currentOffset, matches where it visibly sits.
		ta.setFillAfter(true);
		indicator.startAnimation(ta);
	}

}
