package com.talrelor.app.addresslist.controls.wheelview;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Numeric/text wheel view. Shows the current item of a {@link WheelAdapter}
 * highlighted in a centre band, with its neighbours above and below.
 * <p>Dragging vertically moves the current item one step for every
 * {@link #ITEM_HEIGHT_DP} dp dragged: drag up = next item, drag down = previous item.
 */
public class WheelView extends View {
	/** Height of one item in dp; in pixels it is (int) (40 * density + 0.5f), see {@link #getItemHeight()} */
	public static final int ITEM_HEIGHT_DP = 40;
	/** Number of visible items (current item in the middle) */
	public static final int VISIBLE_ITEMS = 5;
	/** Text size in dp */
	private static final int TEXT_SIZE_DP = 20;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private final int itemHeight;
	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint centerPaint = new Paint();

	// touch state
	private float lastTouchY;
	private boolean isScrollingPerformed;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = getResources().getDisplayMetrics().density;
		itemHeight = (int) (ITEM_HEIGHT_DP * density + 0.5f);
		itemPaint.setTextSize(TEXT_SIZE_DP * density);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		itemPaint.setColor(Color.GRAY);
		valuePaint.setTextSize(TEXT_SIZE_DP * density);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setFakeBoldText(true);
		valuePaint.setColor(Color.BLACK);
		centerPaint.setColor(0x3300A0FF);
	}

	/**
	 * Gets the item height in pixels (one touch step)
	 * @return the item height
	 */
	public int getItemHeight() {
		return itemHeight;
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Sets the wheel adapter. Keeps the current item if it is still in range,
	 * otherwise resets it to 0 (without notifying the changing listeners).
	 * @param adapter the new wheel adapter
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		if (adapter == null || currentItem >= adapter.getItemsCount()) {
			currentItem = 0;
		}
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Sets the current item. Out of range indexes (or a null/empty adapter) are ignored.
	 * If the item changes, every changing listener is notified with old and new values.
	 * @param index the item index
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, index);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxLength = adapter != null ? adapter.getMaximumLength() : 0;
		int width = (int) Math.ceil(Math.max(maxLength, 1) * valuePaint.measureText("0"))
				+ getPaddingLeft() + getPaddingRight();
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int top = getPaddingTop();
		float centerY = top + (getHeight() - top - getPaddingBottom()) / 2f;
		float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		// centre band
		canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, centerPaint);
		if (adapter == null) {
			return;
		}
		int count = adapter.getItemsCount();
		for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
			int index = currentItem + i;
			String text = (index >= 0 && index < count) ? adapter.getItem(index) : null;
			if (text != null) {
				Paint paint = i == 0 ? valuePaint : itemPaint;
				float baseline = centerY + i * itemHeight - (paint.ascent() + paint.descent()) / 2f;
				canvas.drawText(text, centerX, baseline, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!isScrollingPerformed) {
				isScrollingPerformed = true;
				for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
					listener.onScrollingStarted(this);
				}
			}
			// one step per itemHeight pixels of accumulated drag; drag up (y decreases) = next item
			while (lastTouchY - event.getY() >= itemHeight) {
				lastTouchY -= itemHeight;
				setCurrentItem(currentItem + 1);
			}
			while (event.getY() - lastTouchY >= itemHeight) {
				lastTouchY += itemHeight;
				setCurrentItem(currentItem - 1);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (isScrollingPerformed) {
				isScrollingPerformed = false;
				for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
					listener.onScrollingFinished(this);
				}
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
