/*
 * Shows a sign-in form whose email and password are held in local remembered state and sent to
 * AuthViewModel.login when the button is tapped. The view model's authState drives everything
 * else. Loading disables the button and shows a spinner, and Error shows its message under the
 * fields. Authenticated triggers a LaunchedEffect that navigates to Home.
 */
package id.web.abhimata.kiddo.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import id.web.abhimata.kiddo.ui.navigation.KiddoScreen
import id.web.abhimata.kiddo.ui.viewmodels.AuthState
import id.web.abhimata.kiddo.ui.viewmodels.AuthViewModel

/**
 * Sign-in form: email and password go to AuthViewModel.login; a successful login replaces this
 * screen with Home, a failed one shows the view model's error message.
 */
@Composable
fun LoginScreen(
    navController: NavController,
    viewModel: AuthViewModel = hiltViewModel(),
) {
    // Each new AuthState recomposes the form and restarts the LaunchedEffect keyed on it.
    val authState by viewModel.authState.collectAsState()
    // The typed text survives recomposition for as long as this screen stays in composition.
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }

    // Login is popped so Back from Home leaves the app instead of returning here.
    LaunchedEffect(authState) {
        // The effect restarts only when authState changes, so the navigation runs once per change
        // into Authenticated, not on every recomposition.
        if (authState is AuthState.Authenticated) {
            navController.navigate(KiddoScreen.Home.route) {
                popUpTo(KiddoScreen.Login.route) { inclusive = true }
            }
        }
    }

    Column(
        modifier = Modifier.fillMaxSize().background(Color.White)
            .padding(start = 24.dp, top = 52.dp, end = 24.dp, bottom = 24.dp),
    ) {
        Text("Welcome to Kiddo", color = Color(0xFF1B2560), fontSize = 26.sp, fontWeight = FontWeight.Black)
        Spacer(Modifier.height(4.dp))
        Text("Sign in with your account", color = Color(0xFF8A90B8), fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(28.dp))
        OutlinedTextField(
            value = email,
            onValueChange = { email = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Email") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
        )
        Spacer(Modifier.height(12.dp))
        OutlinedTextField(
            value = password,
            onValueChange = { password = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Password") },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
        )
        // A local copy, so the smart casts to Error and Loading below work on the delegated value.
        val state = authState
        if (state is AuthState.Error) {
            Spacer(Modifier.height(12.dp))
            // The message is shown exactly as the view model sets it and stays until authState
            // changes.
            Text(state.message, color = Color(0xFFE53935), fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
        }
        // The Sign in button below trims the email before calling login, so stray spaces around it
        // are not sent; the password is passed exactly as typed.
        Spacer(Modifier.height(24.dp))
        // While a request runs the button shows a spinner and takes no further taps.
        Button(
            onClick = { viewModel.login(email.trim(), password) },
            enabled = state !is AuthState.Loading,
            modifier = Modifier.fillMaxWidth().height(52.dp),
            shape = RoundedCornerShape(16.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF2F8FF0)),
        ) {
            // While Loading, a 22.dp spinner replaces the label inside the 52.dp-high button.
            if (state is AuthState.Loading) {
                CircularProgressIndicator(Modifier.size(22.dp), color = Color.White, strokeWidth = 2.dp)
            } else {
                Text("Sign in", fontWeight = FontWeight.Bold)
            }
        }
    }
}
