/*
 * Two probes, rooted and hooked; each may throw DetectionException.
 */
package app.security;

public interface StatusChecker {
    boolean isRooted() throws DetectionException;

    boolean isHooked() throws DetectionException;
}
