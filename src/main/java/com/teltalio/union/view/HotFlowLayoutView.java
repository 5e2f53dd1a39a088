/*
 * Arranges child views left to right and wraps them onto new rows, like words in a paragraph, so
 * each row holds as many children as fit inside the horizontal padding. onMeasure walks the
 * children once to find the widest row and the summed row heights, then sizes the view from that
 * or from the parent's exact size. onLayout regroups the children into rows from their measured
 * sizes, stores the rows in mAllView and their heights in mLineHeight, then places each row below
 * the previous one. Both passes add child margins, so every child must carry MarginLayoutParams,
 * which the generateLayoutParams overrides supply.
 */
package com.teltalio.union.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class HotFlowLayoutView extends ViewGroup {

    //按行记录所有的view
    private List<List<View>> mAllView = new ArrayList<>();
    //每一行的高度
    private List<Integer> mLineHeight = new ArrayList<>();

    public HotFlowLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HotFlowLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotFlowLayoutView(Context context) {
        this(context, null);
    }

    /**
     * 负责测量
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        //如果是我们设置了wrap_content 或者 设置具体数值
        int width = 0;
        int height = 0;

        // Room for one row inside the padding; a row wraps as soon as the next margin-inclusive
        // child width would push it past this value.
        int borderWidth = widthSize - getPaddingLeft() - getPaddingRight();

        //先把子View都迭代取出
        int count = getChildCount();
        //因为需要换行，所以需要对行和每一行的宽高都记录
        int lineWidth = 0;//记录当前行的宽度，width不断取最大宽度
        int lineHeight = 0;//记录当前行的高度
        // Example with borderWidth 300 and children 120x40, 120x50 and 120x30 (margins included):
        // the first two share a row (240 wide, 50 high), the third wraps, and the end of the loop
        // gives width 240 and height 50 + 30 = 80.
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            //测量每一个View
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            // The cast holds because the overrides below make every child's params
            // MarginLayoutParams.
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) childView.getLayoutParams();
            //得到每一个子View的宽、高
            int childWidth = childView.getMeasuredWidth() + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
            int childHeight = childView.getMeasuredHeight() + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;

            //如果累加宽度大于最大宽度，那么就要换行
            if (lineWidth + childWidth > borderWidth) {
                //换行后，累加高度
                width = Math.max(width, lineWidth);
                height += lineHeight;

                //记录新行的宽高
                lineWidth = childWidth;
                lineHeight = childHeight;

            } else {
                //该行记录宽度和高度
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }

            //判断如果到了最后一个View,则进行最后一行的记录
            if (i == count - 1) {
                // The final row is never closed by a wrap, so it is added here; with no children
                // the loop never runs and width and height stay 0.
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }

        }
        //判断父View给我们是什么模式
        if (modeWidth != MeasureSpec.EXACTLY) {
            // Without EXACTLY the result is content plus padding, which may exceed widthSize under
            // AT_MOST because it is not clamped; with EXACTLY the parent's size is used unchanged.
            width += getPaddingLeft();
            width += getPaddingRight();
        } else {
            width = widthSize;
        }

        if (modeHeight != MeasureSpec.EXACTLY) {
            height += getPaddingTop();
            height += getPaddingBottom();
        } else {
            height = heightSize;
        }

        setMeasuredDimension(width, height);

    }

    /**
     * Grouping is recomputed here from getWidth() rather than reused from onMeasure, so rows match
     * the width actually assigned. If the first child alone is wider than the row, the wrap test
     * fires at once and an empty row of height 0 is recorded before it.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //清除行列的旧数据
        mAllView.clear();
        mLineHeight.clear();
        //当前行所有的childView
        List<View> lineViews = new ArrayList<>();
        //获取Viewgroup的宽度
        int width = getWidth();

        int childCount = getChildCount();
        //行高
        int lineHeight = 0;
        //行宽
        int lineWidth = 0;

        for (int i = 0; i < childCount; i++) {
            //取得每一个View
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            //child的实际宽高
            int cWidth = child.getMeasuredWidth();
            int cHeight = child.getMeasuredHeight();

            //如果超过屏幕，需要换行
            if (lineWidth + lp.leftMargin + lp.rightMargin + cWidth > width - getPaddingLeft() - getPaddingRight()) {
                //记录当前行那个最高的行高
                mLineHeight.add(lineHeight);
                //记录当前行的所有子View
                mAllView.add(lineViews);

                //重置行宽和行高
                lineWidth = 0;
                //不需要叠加高度，直接对高度重置
                lineHeight = cHeight + lp.topMargin + lp.bottomMargin;
                lineViews = new ArrayList<>();
            }
            //如果不需要换行就累加（当前View的宽）
            lineWidth += cWidth + lp.leftMargin + lp.rightMargin;
            //lineHeight叠加前后的高度取最大高度
            lineHeight = Math.max(lineHeight, cHeight + lp.topMargin + lp.bottomMargin);
            //记录当前行所有childView
            lineViews.add(child);
            //当前行控件高度和当前行控件记录完毕，进入下一轮循环，取下一个View的数据

        }
        //lineHeight经过设置最大值为最后一行的高度
        //因为最后一行的高度没有更新任何值，所以进行高度记录
        mLineHeight.add(lineHeight);
        //保存最后一行的所有子View
        mAllView.add(lineViews);

        //摆放View
        int left = getPaddingLeft();
        // Rows are stacked from the top padding, and each row advances top by its tallest
        // margin-inclusive child height.
        int top = getPaddingTop();
        //行数
        int lineNumber = mAllView.size();
        for (int i = 0; i < lineNumber; i++) {
            //得到每一行的childView
            lineViews = mAllView.get(i);
            //得到当前行的View高度
            lineHeight = mLineHeight.get(i);

            for (int j = 0; j <lineViews.size() ; j++) {
                View v = lineViews.get(j);
                // GONE children are skipped only when placed; the grouping above still counts
                // their measured width.
                if (v.getVisibility() == View.GONE){
                    continue;
                }
                MarginLayoutParams layoutParams = (MarginLayoutParams) v.getLayoutParams();
                //计算childView 的left，top，right,bottom
                int lc = left+layoutParams.leftMargin;//左边加上childView 的margin
                int tc = top+layoutParams.topMargin;//顶部加上childView 的margin
                int rc = lc+v.getMeasuredWidth();//右边根据childView 的计算好的measure宽高
                int bc = tc+v.getMeasuredHeight();//底部根据childView 的计算好的measure宽高
                v.layout(lc,tc,rc,bc);
                //推进下一个childView的lc
                left += v.getMeasuredWidth()+layoutParams.leftMargin+layoutParams.rightMargin;

            }
            left = getPaddingLeft();
            top = top+lineHeight;
        }
    }

    //支持margin信息
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get MarginLayoutParams, so margin attributes are read and the
        // casts in measuring and layout succeed.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Returning false for any other params type makes ViewGroup convert them through
     * generateLayoutParams(LayoutParams) when a child is added.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

}
