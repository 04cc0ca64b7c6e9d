/*
 * An action carrying an Rx Disposable in a transient, non-serialized field.
 */
package com.tortelix.order.state

import com.tortelix.order.state.core.Action
import io.reactivex.disposables.Disposable

class DisposeAction(@Transient val disposable: Disposable) : Action
