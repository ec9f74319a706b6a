/*
 * Kinds of animation that an animation manager can be asked to start.
 */
package com.smart.studio.audiosurfer.Enums;

/**
 * Type of animation.
 */
public enum AnimationType {
    NOTE,
    LIFEBUOY,
    MAGNET,
    SHIELD,
    SHARK,
    PIRATESKULL;
}
