/*
 * Gson envelope pairing an integer status with a payload of type T.
 */
package app.dto;

import com.google.gson.annotations.SerializedName;

public class ApiResponse<T>  {

    @SerializedName("status")
    public int status;

    @SerializedName("data")
    public T data;


}
