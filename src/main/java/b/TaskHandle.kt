package b

import kotlinx.coroutines.Job

// A launched coroutine's Job
class TaskHandle(job: Job) : Job by job
