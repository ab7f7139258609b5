/*
 * Empty base class with no fields or methods; subclasses add their own data.
 */
package app.model;

public class BaseInfo {
}
