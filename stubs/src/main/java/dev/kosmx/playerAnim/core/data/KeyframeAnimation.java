// Stand-in for PlayerAnimator: an animation's keyframes (compile-only).
package dev.kosmx.playerAnim.core.data;

public class KeyframeAnimation {
}
