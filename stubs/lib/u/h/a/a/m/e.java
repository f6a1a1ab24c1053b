// Stand-in for the Snowplow Android tracker library, which the sources name by the obfuscated names of the
// build they were made against (no registry serves that build). Usage tracking is a host service: this keeps
// the tracked screen views in memory and sends nothing. Only the members BayernNaviSnowplowTracker uses.
package u.h.a.a.m;

/** The protocol the emitter would use. */
public enum e { HTTP, HTTPS }
