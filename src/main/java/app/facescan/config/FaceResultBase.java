package app.facescan.config;

/**
 * Base of the face-scan result holders (FaceScoreParams); it adds no fields of its own.
 */
public class FaceResultBase {
}
