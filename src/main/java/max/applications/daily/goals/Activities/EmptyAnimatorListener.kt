/*
 * Implements every Animator.AnimatorListener callback as a no-op, so an object delegating to it
 * overrides only the callbacks it needs.
 */
package max.applications.daily.goals.Activities

import android.animation.Animator

class EmptyAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
