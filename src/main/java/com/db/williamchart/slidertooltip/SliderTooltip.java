package com.db.williamchart.slidertooltip;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.db.williamchart.Tooltip;

import kotlin.jvm.internal.Intrinsics;

import max.applications.daily.objectives.R;

/**
 * Tooltip for the charts: onCreateTooltip() attaches a hidden view to the parent,
 * onDataPointTouch() shows it centred on x, and onDataPointClick() ignores clicks.
 */
public final class SliderTooltip implements Tooltip {
    public View tooltipView;
    /**
     * Background colour applied at inflation; -16777216 is 0xFF000000, opaque black as an ARGB
     * int. Set it before onCreateTooltip() runs or it has no effect.
     */
    public int color = -16777216;

    @Override
    public void onCreateTooltip(ViewGroup parentView) {
        Intrinsics.checkNotNullParameter(parentView, "parentView");
        // attachToRoot is false so inflate returns the tooltip itself rather than the parent, and
        // addView below attaches it explicitly.
        View inflated = LayoutInflater.from(parentView.getContext()).inflate(R.layout.tooltip_layout, parentView, false);
        Intrinsics.checkNotNullExpressionValue(inflated, "LayoutInflater.from(pare\u2026ayout, parentView, false)");
        this.tooltipView = inflated;
        inflated.setBackgroundColor(this.color);
        View view = this.tooltipView;
        if (view != null) {
            // INVISIBLE rather than GONE keeps the view laid out, so getWidth() in onDataPointTouch() can return
            // a real width.
            view.setVisibility(4);
            View tooltip = this.tooltipView;
            if (tooltip != null) {
                parentView.addView(tooltip);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("tooltipView");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tooltipView");
            throw null;
        }
    }

    @Override
    public void onDataPointTouch(float x, float y) {
        View view = this.tooltipView;
        if (view != null) {
            // Shown on every call; it is never hidden again here.
            view.setVisibility(0);
            View tooltip = this.tooltipView;
            if (tooltip != null) {
                if (tooltip != null) {
                    // Centers the tooltip horizontally on the given x position
                    tooltip.setX(x - tooltip.getWidth() / 2);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("tooltipView");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("tooltipView");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tooltipView");
            throw null;
        }
    }

    @Override
    public void onDataPointClick(float x, float y) {
    }
}
