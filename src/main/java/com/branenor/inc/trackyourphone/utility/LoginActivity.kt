package com.branenor.inc.trackyourphone.utility

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Shares padding and font size with signInButtonContent, so the sign-in and sign-out labels render
 * at the same size.
 */
private val signOutButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        "Sign Out",
        modifier = Modifier.padding(horizontal = 24.dp, vertical = 4.dp),
        fontSize = 16.sp
    )
}
private val signInButtonContent: @Composable RowScope.() -> Unit = {
Text(
"Sign In With Google",
modifier = Modifier.padding(horizontal = 24.dp, vertical = 4.dp),
fontSize = 16.sp
)
}
