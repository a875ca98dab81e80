/*
 * Static helpers for Material components: they resolve theme attributes, read color lists and
 * drawables from styled attributes, build tint filters, corner treatments and US date-time
 * formats, blend colors, push interpolation and ancestor elevation into a MaterialShapeDrawable
 * background, and combine animators. No method keeps state; each is static and stands alone. The
 * exceptions are resolve, which feeds resolveBoolean, resolveOrDefault and both resolveOrThrow
 * overloads, and the View overload of resolveOrThrow, which hands off to the Context one.
 */
package com.google.android.material;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.graphics.ColorUtils;

import app.text.MessageBuilder;

import com.google.android.material.circularreveal.CircularRevealWidget;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;

import org.threeten.bp.LocalDate;
import org.threeten.bp.YearMonth;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public final class MaterialHelpers {

    /**
     * A non-zero resource id is resolved through AppCompatResources first; an absent value, id 0 or
     * a null lookup falls back to tintArray.getColorStateList.
     */
    public static ColorStateList getColorStateList(Context context, TintTypedArray tintArray, int index) {
        int resourceId;
        if (!tintArray.hasValue(index) || (resourceId = tintArray.getResourceId(index, 0)) == 0) {
            return tintArray.getColorStateList(index);
        }
        ColorStateList colorStateList = AppCompatResources.getColorStateList(context, resourceId);
        return colorStateList != null ? colorStateList : tintArray.getColorStateList(index);
    }

    /**
     * Type 1 gives CutCornerTreatment; 0 and every other value give RoundedCornerTreatment.
     */
    public static CornerTreatment createCornerTreatment(int type) {
        if (type != 0) {
            return type != 1 ? new RoundedCornerTreatment() : new CutCornerTreatment();
        }
        return new RoundedCornerTreatment();
    }

    public static PorterDuffColorFilter createTintFilter(Drawable drawable, ColorStateList colorStateList, PorterDuff.Mode mode) {
        // A null tint list or null mode gives null instead of a filter. Otherwise the color is the
        // list's entry for the drawable's current state array, with 0 (transparent) if no state
        // matches. For example, a drawable in the pressed state gets the list's pressed color.
        if (colorStateList == null || mode == null) {
            return null;
        }
        return new PorterDuffColorFilter(colorStateList.getColorForState(drawable.getState(), 0), mode);
    }

    /**
     * The styles follow the java.text.DateFormat constants FULL=0, LONG=1, MEDIUM=2 and SHORT=3.
     * For example, (2, 3) builds "MMM d, yyyy h:mm a". FULL and LONG time styles share one
     * pattern, and both include the zone.
     */
    public static DateFormat getUsDateTimeFormat(int dateStyle, int timeStyle) {
        StringBuilder sb = new StringBuilder();
        if (dateStyle == 0) {
            sb.append("EEEE, MMMM d, yyyy");
        } else if (dateStyle == 1) {
            sb.append("MMMM d, yyyy");
        } else if (dateStyle == 2) {
            sb.append("MMM d, yyyy");
        } else if (dateStyle == 3) {
            sb.append("M/d/yy");
        } else {
            throw new IllegalArgumentException(MessageBuilder.concat("Unknown DateFormat style: ", dateStyle));
        }
        sb.append(" ");
        if (timeStyle == 0 || timeStyle == 1) {
            sb.append("h:mm:ss a z");
        } else if (timeStyle == 2) {
            sb.append("h:mm:ss a");
        } else if (timeStyle == 3) {
            sb.append("h:mm a");
        } else {
            throw new IllegalArgumentException(MessageBuilder.concat("Unknown DateFormat style: ", timeStyle));
        }
        // Locale.US keeps month names, day names and the AM/PM marker in English whatever the
        // device locale is.
        return new SimpleDateFormat(sb.toString(), Locale.US);
    }

    public static final YearMonth yearMonth(LocalDate date) {
        // The day of month is dropped, so every day of a given month maps to the same YearMonth.
        return YearMonth.of(date.getYear(), date.getMonth());
    }

    public static View inflate(ViewGroup viewGroup, int layoutRes, boolean attachToRoot, int mask) {
        // Bit 2 of mask overrides the attachToRoot argument with false. Mask 2 or 3 gives false
        // even when true was passed, while mask 0 or 1 keeps the argument.
        if ((mask & 2) != 0) {
            attachToRoot = false;
        }
        // viewGroup is passed as root even when the view is not attached, so LayoutInflater can
        // still build layout params from the layout's attributes.
        return LayoutInflater.from(viewGroup.getContext()).inflate(layoutRes, viewGroup, attachToRoot);
    }

    public static boolean isLayoutRtl(View view) {
        // Only the resolved direction counts, so a view still inheriting its direction reports the
        // value it resolved to.
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static int layer(int backgroundColor, int overlayColor, float fraction) {
        // The overlay's own alpha is scaled by fraction before compositing. An opaque overlay at
        // fraction 0.5 gets alpha round(127.5) = 128. Fraction 0 makes the overlay fully
        // transparent and leaves the background color unchanged.
        int overlayWithAlpha = ColorUtils.setAlphaComponent(overlayColor, Math.round(fraction * ((float) Color.alpha(overlayColor))));
        return ColorUtils.compositeColors(overlayWithAlpha, backgroundColor);
    }

    public static void setInterpolation(View view, float interpolation) {
        Drawable background = view.getBackground();
        // Any other kind of background, or no background at all, is left untouched without error.
        if (background instanceof MaterialShapeDrawable) {
            MaterialShapeDrawable materialShapeDrawable = (MaterialShapeDrawable) background;
            // Writes and refreshes only on a change, so repeated calls with the same value skip
            // the refresh.
            if (materialShapeDrawable.getInterpolation() != interpolation) {
                materialShapeDrawable.setInterpolation(interpolation);
            }
        }
    }

    public static void setParentAbsoluteElevation(View view, MaterialShapeDrawable materialShapeDrawable) {
        // Runs only when the elevation overlay is enabled. The loop stops at the first parent that
        // is not a View, such as the view root.
        if (materialShapeDrawable.isElevationOverlayEnabled()) {
            // Sum of the elevations of all ancestor views
            float parentElevation = 0.0f;
            for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
                // getElevation is each ancestor's base elevation, so translationZ on an ancestor
                // is not counted.
                parentElevation += ((View) parent).getElevation();
            }
            // For example, a parent at 4f inside a grandparent at 2f gives 6f. The drawable is
            // written only when this differs from what it already holds.
            if (materialShapeDrawable.getParentAbsoluteElevation() != parentElevation) {
                materialShapeDrawable.setParentAbsoluteElevation(parentElevation);
            }
        }
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            // The exception has no message, so callers get no hint about which condition failed.
            throw new IllegalArgumentException();
        }
    }

    public static final YearMonth next(YearMonth yearMonth) {
        // plusMonths rolls over the year boundary, so December becomes January of the following
        // year.
        return yearMonth.plusMonths(1L);
    }

    public static TypedValue resolve(Context context, int attributeResId) {
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, references are followed to their final value. A null return means
        // the theme does not define the attribute.
        return context.getTheme().resolveAttribute(attributeResId, typedValue, true) ? typedValue : null;
    }

    /**
     * getRevealInfo must be non-null or this throws. The reveal starts from the current radius
     * and runs together with the property animation.
     */
    public static Animator createCircularReveal(CircularRevealWidget revealWidget, float centerX, float centerY, float endRadius) {
        // This animates the widget's reveal info from its current value to the target center and
        // radius. It is built before the null check below, so an unset RevealInfo still ends in
        // the exception.
        ObjectAnimator objectAnimator = ObjectAnimator.ofObject(revealWidget, CircularRevealWidget.CircularRevealProperty.CIRCULAR_REVEAL, CircularRevealWidget.CircularRevealEvaluator.CIRCULAR_REVEAL, new CircularRevealWidget.RevealInfo(centerX, centerY, endRadius));
        CircularRevealWidget.RevealInfo revealInfo = revealWidget.getRevealInfo();
        if (revealInfo != null) {
            // The framework reveal takes integer centers, so fractional coordinates are truncated,
            // for example 10.7 becomes 10. It starts from the radius currently held in revealInfo.
            Animator revealAnimator = ViewAnimationUtils.createCircularReveal((View) revealWidget, (int) centerX, (int) centerY, revealInfo.radius, endRadius);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(objectAnimator, revealAnimator);
            return animatorSet;
        }
        throw new IllegalStateException("Caller must set a non-null RevealInfo before calling this.");
    }

    public static boolean resolveBoolean(Context context, int attributeResId, boolean defaultValue) {
        TypedValue typedValue = resolve(context, attributeResId);
        // Any type other than TYPE_INT_BOOLEAN returns defaultValue.
        if (typedValue == null || typedValue.type != TypedValue.TYPE_INT_BOOLEAN) {
            return defaultValue;
        }
        // Any non-zero data counts as true.
        return typedValue.data != 0;
    }

    public static int resolveOrThrow(View view, int attributeResId) {
        // The view's canonical class name only labels the error message. It is null for anonymous
        // or local view classes.
        return resolveOrThrow(view.getContext(), attributeResId, view.getClass().getCanonicalName());
    }

    public static int resolveOrDefault(Context context, int attributeResId, int defaultValue) {
        TypedValue typedValue = resolve(context, attributeResId);
        // data is returned without unit conversion, so a dimension attribute yields its packed
        // complex value, not pixels.
        return typedValue != null ? typedValue.data : defaultValue;
    }

    public static int resolveOrThrow(Context context, int attributeResId, String componentName) {
        TypedValue typedValue = resolve(context, attributeResId);
        if (typedValue != null) {
            return typedValue.data;
        }
        // The message names the attribute through getResourceName, so attributeResId must be a
        // real resource id for the message to be built.
        throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", componentName, context.getResources().getResourceName(attributeResId)));
    }

    public static ColorStateList getColorStateList(Context context, TypedArray typedArray, int index) {
        int resourceId;
        if (!typedArray.hasValue(index) || (resourceId = typedArray.getResourceId(index, 0)) == 0) {
            return typedArray.getColorStateList(index);
        }
        // Same fallback rule as the TintTypedArray getColorStateList, but reading a TypedArray directly.
        ColorStateList colorStateList = AppCompatResources.getColorStateList(context, resourceId);
        return colorStateList != null ? colorStateList : typedArray.getColorStateList(index);
    }

    public static Drawable getDrawable(Context context, TypedArray typedArray, int index) {
        int resourceId;
        if (!typedArray.hasValue(index) || (resourceId = typedArray.getResourceId(index, 0)) == 0) {
            return typedArray.getDrawable(index);
        }
        // Same resource-first fallback as getColorStateList, but for drawables.
        Drawable drawable = AppCompatResources.getDrawable(context, resourceId);
        return drawable != null ? drawable : typedArray.getDrawable(index);
    }

    public static float lerp(float start, float end, float fraction) {
        // Fraction 0 gives start and 1 gives end. For example, start 10, end 20 and fraction 0.25
        // give 12.5. Fraction is not clamped, so 1.5 gives 25.
        return (fraction * end) + ((1.0f - fraction) * start);
    }

    public static float dist(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        // Math.hypot computes the Euclidean distance without overflow in the intermediate squares.
        // For example, (0,0) to (3,4) gives 5.
        return (float) Math.hypot(dx, dy);
    }

    // Maps an attribute's integer value to a PorterDuff mode, falling back to the given default
    public static PorterDuff.Mode parseTintMode(int value, PorterDuff.Mode mode) {
        // Six values are recognised: 3 is SRC_OVER, 5 is SRC_IN, 9 is SRC_ATOP, 14 is MULTIPLY, 15
        // is SCREEN and 16 is ADD. Any other value, such as 0, returns mode unchanged, which may
        // be null.
        if (value != 3) {
            if (value != 5) {
                if (value != 9) {
                    switch (value) {
                        case 14:
                            return PorterDuff.Mode.MULTIPLY;
                        case 15:
                            return PorterDuff.Mode.SCREEN;
                        case 16:
                            return PorterDuff.Mode.ADD;
                        default:
                            return mode;
                    }
                } else {
                    return PorterDuff.Mode.SRC_ATOP;
                }
            } else {
                return PorterDuff.Mode.SRC_IN;
            }
        } else {
            return PorterDuff.Mode.SRC_OVER;
        }
    }

    public static void playTogether(AnimatorSet animatorSet, List<Animator> list) {
        int size = list.size();
        long totalDuration = 0;
        for (int index = 0; index < size; index++) {
            Animator animator = list.get(index);
            // The set's length is the latest end time among the animators. Delay 100 with duration
            // 300, together with delay 0 and duration 350, gives 400.
            totalDuration = Math.max(totalDuration, animator.getStartDelay() + animator.getDuration());
        }
        // A 0-to-0 animator changes nothing visible, but with that duration it makes the set last
        // at least as long as its longest member. An empty list gives a zero-length spacer.
        Animator spacer = ValueAnimator.ofInt(0, 0);
        spacer.setDuration(totalDuration);
        // The spacer is inserted into the caller's list, so the list must be mutable and now holds
        // one extra animator. An unmodifiable list throws UnsupportedOperationException here.
        list.add(0, spacer);
        animatorSet.playTogether(list);
    }
}
