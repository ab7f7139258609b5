package app.dto;

import g.f.c.b0.a;
import g.f.c.b0.c;

/**
 * Both fields have non-null defaults: id 0 and name empty.
 */
public final class Category {

    @c("id")
    @a
    public int id = 0;

    @c("name")
    @a
    public String name = "";
}
