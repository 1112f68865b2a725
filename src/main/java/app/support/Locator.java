package app.support;

/**
 * What locates the device; {@link app.location.LocationContext} pairs one with its Context.
 */
public interface Locator {
}
