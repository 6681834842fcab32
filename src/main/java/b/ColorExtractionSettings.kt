package b

// Which of the wallpaper's colours (0 primary, 1 secondary, 2 tertiary) acts as primary and secondary
class ColorExtractionSettings(val primaryOption: Int = 0, val secondaryOption: Int = 1)
