package c.a.a.m;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import c.a.a.i;

import e.o.c.h;

import max.applications.daily.objectives.R;

/**
 * Tooltip for i: b() attaches a hidden view to the parent, c() shows it centred on x, and a()
 * ignores movement.
 */
public final class a_2 implements i {
    public View tooltipView;
    /**
     * Background colour applied at inflation; -16777216 is 0xFF000000, opaque black as an ARGB
     * int. Set it before b() runs or it has no effect.
     */
    public int b = -16777216;

    @Override
    public void b(ViewGroup parentView) {
        h.f(parentView, "parentView");
        // attachToRoot is false so inflate returns the tooltip itself rather than the parent, and
        // addView below attaches it explicitly.
        View inflated = LayoutInflater.from(parentView.getContext()).inflate(R.layout.tooltip_layout, parentView, false);
        h.b(inflated, "LayoutInflater.from(pare\u2026ayout, parentView, false)");
        this.tooltipView = inflated;
        inflated.setBackgroundColor(this.b);
        View view = this.tooltipView;
        if (view != null) {
            // INVISIBLE rather than GONE keeps the view laid out, so getWidth() in c() can return
            // a real width.
            view.setVisibility(4);
            View tooltip = this.tooltipView;
            if (tooltip != null) {
                parentView.addView(tooltip);
            } else {
                h.j("tooltipView");
                throw null;
            }
        } else {
            h.j("tooltipView");
            throw null;
        }
    }

    @Override
    public void c(float x, float y) {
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
                    h.j("tooltipView");
                    throw null;
                }
            } else {
                h.j("tooltipView");
                throw null;
            }
        } else {
            h.j("tooltipView");
            throw null;
        }
    }

    @Override
    public void a(float x, float y) {
    }
}
