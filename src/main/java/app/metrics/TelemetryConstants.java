package app.metrics;

import features.ApiFeature;

/**
 * Telemetry feature constants.
 */
public abstract class TelemetryConstants {

  /**
   * Client telemetry
   */
  public static final ApiFeature clientTelemetry =
          new ApiFeature(
                  "CLIENT_TELEMETRY",
                  1L);

  /**
   * A complete list of telemetry features.
   */
  public static final ApiFeature[] allTelemetryTypes =
          new ApiFeature[] {
                  clientTelemetry,
          };
}
