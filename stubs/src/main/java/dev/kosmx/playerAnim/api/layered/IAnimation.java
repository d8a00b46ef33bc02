// Stand-in for PlayerAnimator: something that animates a player (compile-only).
package dev.kosmx.playerAnim.api.layered;

public interface IAnimation {
}
