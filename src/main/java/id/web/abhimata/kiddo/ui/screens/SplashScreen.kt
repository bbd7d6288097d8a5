package id.web.abhimata.kiddo.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import id.web.abhimata.kiddo.R
import id.web.abhimata.kiddo.ui.navigation.KiddoScreen
import id.web.abhimata.kiddo.ui.viewmodels.AuthState
import id.web.abhimata.kiddo.ui.viewmodels.AuthViewModel
import kotlinx.coroutines.delay

/**
 * SplashScreen
 * Takes over the full screen on launch with a "Gentle Pulse" feel.
 * - The hero artwork eases in with a spring and then drifts with a calm,
 *   slow scale (no snapping).
 * - The routing destination is decided by observing the Auth StateFlow:
 *   an authenticated user lands on Home, an unauthenticated one (or an
 *   auth error) lands on Login.
 */
@Composable
fun SplashScreen(
    navController: NavController,
    authViewModel: AuthViewModel = hiltViewModel()
) {
    val authState by authViewModel.authState.collectAsState()

    // Animation state for the "Gentle Pulse"
    val pulseScale = remember { Animatable(0.82f) }
    // Starts only after the spring settles, and feeds scale rather than opacity: the scale ends at
    // 1 + 1 × 0.06 = 1.06.
    val driftAnim  = remember { Animatable(0f) }

    // Start animation when composable first enters composition
    LaunchedEffect(Unit) {
        // Gentle entrance: starts small & translucent, eases to full size
        pulseScale.animateTo(
            1f,
            animationSpec = spring(
                dampingRatio = 0.5f,
                stiffness    = 200f
            )
        )
        // Slow, single drift — keeps the hero vivid without "blinking"
        driftAnim.animateTo(
            1f,
            animationSpec = tween(2200, easing = LinearOutSlowInEasing)
        )
    }

    // Determine destination after a 2.6s brand display, re-run whenever the auth state changes
    LaunchedEffect(authState) {
        // Keyed on authState, this effect is cancelled and restarted on every state change, so the
        // 2.6 s wait counts from the latest change, not from launch.
        delay(2_600)
        // Any other state navigates nowhere; a later change to authState relaunches the effect.
        when (authState) {
            is AuthState.Authenticated -> {
                navController.navigate(KiddoScreen.Home.route) {
                    // Removing Splash from the back stack keeps Back from returning to it.
                    popUpTo(KiddoScreen.Splash.route) { inclusive = true }
                }
            }
            is AuthState.Unauthenticated, is AuthState.Error -> {
                navController.navigate(KiddoScreen.Login.route) {
                    popUpTo(KiddoScreen.Splash.route) { inclusive = true }
                }
            }
            else -> { /* wait */ }
        }
    }

    // Opacity follows pulseScale, starting at 0.82. The 0.5-damped spring overshoots past 1, so
    // the value is clamped into 0..1.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Full-bleed branded hero
        Image(
            painter            = painterResource(id = R.drawable.splash_hero),
            contentDescription = "Kiddo — School & Home, Together",
            modifier           = Modifier
                .fillMaxSize()
                .scale(pulseScale.value + (driftAnim.value * 0.06f)) // subtle living drift
                .alpha(pulseScale.value.coerceIn(0f, 1f)),
            contentScale       = ContentScale.Crop
        )
    }
}
