package b

// The screen an activity is and the screen a dialog is aimed at
enum class ContainerType {
    NONE,
    HOME,
    ADD_ITEM,
    PERMISSION_USAGE_DETAILS,
    ACCESS_DENIED,
    NOTIFICATION_BATCH,
    NIAGARA_WALLPAPERS,
}

typealias DialogTarget = ContainerType
