/*
 * The kinds of shape: unknown, rectangle, circle, or a resource.
 */
package app.model2;

public enum Shape {
	Unknown,
	Rectangle,
	Circle,
	Resource
}
