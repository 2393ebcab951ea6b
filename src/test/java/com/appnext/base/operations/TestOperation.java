package com.appnext.base.operations;

import android.content.Context;
import android.os.Bundle;

import com.appnext.base.data.model.OperationContext;

import java.util.ArrayList;
import java.util.List;

/** Test fixture: an operation named "TestOperation" that records the configs it ran with. */
public class TestOperation extends Operation {
    public static final List<OperationContext> RUNS = new ArrayList<>();

    public TestOperation(Context context) {
        super(context);
    }

    @Override
    public void startOperation(OperationContext operationContext, Bundle bundle) {
        RUNS.add(operationContext);
    }
}
