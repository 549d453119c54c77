/*
 * Parses each raw HTTP body as JSON into an ApiResult of the type named by the callback's generic
 * interface, then reports the outcome to a ResultCallback. The constructor finds that target type
 * once, by reflection over the interfaces the callback's class implements. Successful results go
 * to onSuccess. Failures are mapped by code to AuthException, WarningException or ApiException,
 * and read, parse and stream errors go to onError.
 */
package com.pelrovia.supplier.framework.base;

import okhttp3.ResponseBody;

import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.framework.exception.AuthException;
import com.pelrovia.supplier.framework.exception.WarningException;
import com.pelrovia.supplier.framework.exception.ApiException;
import com.pelrovia.supplier.framework.network.ResultCallback;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import io.reactivex.Observer;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 对响应结果进行解析并回调
 */
public class ResponseObserver<T> implements Observer<ResponseBody>
{

    final Type type;

    private ResultCallback callback;

    private Gson gson;

    public ResponseObserver(ResultCallback<T> callback)
    {
        this.callback = callback;
        this.gson = new Gson();

        // Only interfaces the callback's class implements directly are read, so it must be a
        // class, such as an anonymous one, that implements ResultCallback with a concrete type
        // argument. type is the first argument found; if none is found, get(0) throws.
        Type[] types = callback.getClass().getGenericInterfaces();
        if (collectTypeArguments(types) != null)
        {
            int typeArgumentLength = collectTypeArguments(types).size();
        }
        type = collectTypeArguments(types).get(0);

    }

    /**
     * Gathers the type arguments of each parameterized interface, adding one level of nested
     * arguments right after their parent: for Callback<List<String>> it yields List<String>, then
     * String. Each interface is also printed to standard output.
     */
    private List<Type> collectTypeArguments(Type[] types)
    {
        List<Type> actualTypes = new ArrayList<>();
        for (Type type : types)
        {
            System.out.println("  " + type);
            if (type instanceof ParameterizedType)
            {
                ParameterizedType parameterizedType = (ParameterizedType) type;
                for (Type typeArgument : parameterizedType.getActualTypeArguments())
                {
                    actualTypes.add(typeArgument);

                    if (typeArgument instanceof ParameterizedType)
                    {
                        Type[] moreTypes = ((ParameterizedType) typeArgument).getActualTypeArguments();

                        for (Type innerTypeArgument : moreTypes)
                        {
                            actualTypes.add(innerTypeArgument);
                        }
                    }
                }
            }
        }
        return actualTypes;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable)
    {

    }

    @Override
    public void onNext(ResponseBody value)
    {
        handleResponse(value);
    }

    public void handleResponse(ResponseBody body)
    {
        try
        {
            String report = body.string();
            // The body is read fully as a string, and type decides what gson builds; the result is
            // used as an ApiResult, so the callback's type argument must be ApiResult or a
            // subtype.
            ApiResult result = gson.fromJson(report, type);
            if (result.isSuccess())
            {
                callback.onSuccess(result);
            }
            else
            {
                // Code 33333 shows the message, logs the user out and reports an AuthException.
                // 33332 shows the message and reports an AuthException without logging out. 30002
                // reports a WarningException, and any other failure code reports an ApiException.
                if (result.code == 33333)
                {
                    AppContext.showToast(result.getMessage());
                    AppContext.logout();
                    callback.onError(new AuthException(result.code, result.message));
                }
                else if (result.code == 33332)
                {
                    AppContext.showToast(result.getMessage());
                    callback.onError(new AuthException(result.code, result.message));
                }
                else if (result.code == 30002)
                {
                    callback.onError(new WarningException(result.code, result.message));
                }
                else
                {
                    callback.onError(new ApiException(result.code, result.message));
                }
            }
        }
        catch (IOException | JsonParseException e)
        {
            // An IOException from reading the body or a JsonParseException from gson reaches the
            // callback unchanged; other exceptions thrown here are not caught.
            callback.onError(e);
        }
    }

    @Override
    public void onError(Throwable e)
    {
        // Errors from the Observable stream itself go straight to the callback as well.
        callback.onError(e);
    }

    @Override
    public void onComplete()
    {

    }


}
