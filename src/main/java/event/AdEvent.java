package event;

/**
 * An ad whose paid value can be read once it is known (ad.banner.WaterfallLoader).
 */
public interface AdEvent {
}
