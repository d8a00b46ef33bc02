// Stand-in for PlayerAnimator: how an animation shows in first person (compile-only: the stand-in never loads PlayerAnimator).
package dev.kosmx.playerAnim.api.firstPerson;

public enum FirstPersonMode {
    NONE, THIRD_PERSON_MODEL
}
