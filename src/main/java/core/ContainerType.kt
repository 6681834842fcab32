package core

typealias ContainerType = b.ContainerType

typealias ScreenType = b.ContainerType
