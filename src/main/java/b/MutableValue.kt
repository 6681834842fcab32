package b

import androidx.lifecycle.MutableLiveData

open class MutableValue<T>(value: T) : MutableLiveData<T>(value)

class ObservableValue<T> : MutableLiveData<T>()
