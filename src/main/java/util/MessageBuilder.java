package util;

/**
 * Builds a message from parts; callers start it under several names (create, newBuilder, from, start, builder).
 */
public final class MessageBuilder {

    private final StringBuilder text;

    private MessageBuilder(String first) {
        text = new StringBuilder(String.valueOf(first));
    }

    public static MessageBuilder create(String first) {
        return new MessageBuilder(first);
    }

    public static MessageBuilder newBuilder(String first) {
        return create(first);
    }

    public static MessageBuilder from(String first) {
        return create(first);
    }

    public static MessageBuilder start(String first) {
        return create(first);
    }

    public static MessageBuilder builder(String first) {
        return create(first);
    }

    public MessageBuilder append(Object part) {
        text.append(part);
        return this;
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
