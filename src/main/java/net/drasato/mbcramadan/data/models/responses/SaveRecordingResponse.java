package net.drasato.mbcramadan.data.models.responses;

/**
 * Gson body of the recording upload call. No field of the reply is read: any JSON object parses,
 * and a parsed body means the upload was accepted.
 */
public class SaveRecordingResponse {
}
