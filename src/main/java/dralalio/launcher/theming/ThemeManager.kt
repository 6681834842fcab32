package dralalio.launcher.theming

typealias ThemeManager = ThemeController
