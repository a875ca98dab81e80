package com.db.williamchart.slidertooltip;

import android.graphics.Color;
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
     * Background colour applied at inflation, opaque black unless set. Set it before
     * onCreateTooltip() runs or it has no effect.
     */
    public int color = Color.BLACK;

    @Override
    public void onCreateTooltip(ViewGroup parentView) {
        // attachToRoot is false so inflate returns the tooltip itself rather than the parent, and
        // addView below attaches it explicitly.
        View inflated = LayoutInflater.from(parentView.getContext()).inflate(R.layout.tooltip_layout, parentView, false);
        this.tooltipView = inflated;
        inflated.setBackgroundColor(this.color);
        // INVISIBLE rather than GONE keeps the view laid out, so getWidth() in onDataPointTouch() can return
        // a real width.
        inflated.setVisibility(View.INVISIBLE);
        parentView.addView(inflated);
    }

    @Override
    public void onDataPointTouch(float x, float y) {
        View tooltip = this.tooltipView;
        if (tooltip == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tooltipView");
        }
        // Shown on every call; it is never hidden again here.
        tooltip.setVisibility(View.VISIBLE);
        // Centers the tooltip horizontally on the given x position
        tooltip.setX(x - tooltip.getWidth() / 2);
    }

    @Override
    public void onDataPointClick(float x, float y) {
    }
}
