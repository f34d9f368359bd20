package net.drasato.mbcramadan.data.models.programsData;

/**
 * One channel of the channel-grid response ("content" of ResponsePrograms). Gson fills it; no
 * caller reads its members.
 */
public class Channel {
}
