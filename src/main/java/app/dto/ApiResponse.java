package app.dto;

import g.f.c.b0.c;

/**
 * status is 0 and data is null until assigned; data's type is set per use.
 */
public class ApiResponse<T>  {

    @c("status")
    public int status;

    @c("data")
    public T data;


}
